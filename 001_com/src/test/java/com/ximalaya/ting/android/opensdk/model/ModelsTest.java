/*
 * Checks the model classes under Robolectric, which gives them a working Parcel. IOTAlbum and
 * IOTTrackFull are parsed by Gson from snake_case JSON and converted to Album, SubordinatedAlbum
 * and Track. IOTCover and IOTPlayInfo from this package and from the IOT package are round-tripped
 * through a Parcel. The tests also cover PlayMode lookup by index and MediaControler's
 * radio-to-track conversion. Two of the round trips also compare the Gson JSON of the original and
 * the copy, so a field lost in parcelling shows up as a difference.
 */
package com.ximalaya.ting.android.opensdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ximalaya.speechcontrol.mediacontrol.MediaControler;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Gson gson = new Gson();

    /**
     * Writes the value into a fresh Parcel and rewinds to position 0 so the creator reads from the
     * start; without setDataPosition(0) the read would begin after the written data. The Parcel is
     * recycled once the copy exists.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Only the intro varies. gson.toJson quotes and escapes it and turns null into the JSON
     * literal null. The cover has small and large entries but no middle, which later null checks
     * rely on.
     */
    private IOTAlbum album(String intro) {
        return gson.fromJson("{\"id\":7,\"title\":\"Tales\",\"intro\":" + gson.toJson(intro)
                + ",\"tags\":\"kids\",\"share_count\":42,\"is_paid\":true,\"is_finished\":2,"
                + "\"list_items_relationship\":3,\"cover\":{\"small\":{\"url\":\"s.png\"},\"large\":{\"url\":\"l.png\"}}}",
                IOTAlbum.class);
    }

    @Test
    public void iotAlbumConvertsAndParcels() {
        // The intro ends in two spaces and three dots, and the converted album expects "A long
        // story", so the dots go together with the whitespace before them.
        IOTAlbum iot = album("A long story  ...");
        Album album = iot.asAlbum();
        assertEquals(7, album.getId());
        assertEquals("Tales", album.getAlbumTitle());
        assertEquals("A long story", album.getAlbumIntro());
        // share_count is the number 42 in JSON, but Album returns the string "42", while the
        // IOTAlbum copy below keeps the int 42.
        assertEquals("42", album.getShareCount());
        assertTrue(album.isPaid());
        assertEquals(2, album.getIsFinished());
        assertEquals("s.png", album.getCoverUrlSmall());
        // With no middle cover in the JSON, the middle URL stays null instead of taking another
        // size.
        assertNull(album.getCoverUrlMiddle());
        assertEquals("l.png", album.getCoverUrlLarge());

        SubordinatedAlbum sub = iot.asSubordinatedAlbum();
        assertEquals(7, sub.getAlbumId());
        assertEquals("l.png", sub.getCoverUrlLarge());

        IOTAlbum copy = roundTrip(iot, IOTAlbum.CREATOR);
        assertEquals("Tales", copy.getTitle());
        assertEquals(42, copy.getShareCount());
        assertEquals("s.png", copy.getCover().getSmall().getUrl());
        assertNull(copy.getCover().getMiddle());
        // Equal JSON for the original and the copy shows that every field Gson serialises survives
        // the Parcel round trip.
        assertEquals(gson.toJson(iot), gson.toJson(copy));
    }

    @Test
    public void iotAlbumIntroRules() {
        // As asserted: null and a lone "..." both give an empty string. A trailing " ..." after
        // text is cut along with the whitespace before it, including a no-break space. "  ..."
        // with only whitespace before the dots is kept as is.
        assertEquals("", album(null).getIntro());
        assertEquals("plain", album("plain").getIntro());
        assertEquals("", album("...").getIntro());
        assertEquals("cut", album("cut\u00A0 ...").getIntro());
        assertEquals("  ...", album("  ...").getIntro());
    }

    @Test
    public void iotTrackFullAsTrack() {
        // One image, 32 and 24_m4a play entries, and an album with only a middle cover.
        IOTTrackFull full = gson.fromJson("{\"id\":5,\"kind\":\"Track\",\"title\":\"Song\",\"duration\":90,"
                + "\"image\":{\"url\":\"i.png\"},\"announcer\":{\"id\":3,\"nickname\":\"Ann\"},"
                + "\"play_info\":{\"play_32\":{\"url\":\"32.mp3\",\"size\":320},\"play_24_m4a\":{\"url\":\"24.m4a\",\"size\":240}},"
                + "\"album\":{\"id\":8,\"title\":\"Alb\",\"cover\":{\"middle\":{\"url\":\"m.png\"}}},\"is_paid\":true,\"uid\":11}",
                IOTTrackFull.class);
        Track track = full.asTrack();
        assertEquals(5, track.getDataId());
        // The kind "Track" comes back lower-cased.
        assertEquals("track", track.getKind());
        // The single image URL fills all three cover sizes of the track.
        assertEquals("i.png", track.getCoverUrlSmall());
        assertEquals("i.png", track.getCoverUrlMiddle());
        assertEquals("i.png", track.getCoverUrlLarge());
        assertEquals("Ann", track.getAnnouncer().getNickname());
        assertEquals(3, track.getAnnouncer().getAnnouncerId());
        assertEquals("32.mp3", track.getPlayUrl32());
        // The 32 size is returned as a number, but the 24 m4a size as the string "240"; absent
        // qualities and the download URL stay null.
        assertEquals(320, track.getPlaySize32());
        assertEquals("240", track.getPlaySize24M4a());
        assertNull(track.getPlayUrl64());
        assertNull(track.getDownloadUrl());
        assertEquals(8, track.getAlbum().getAlbumId());
        assertEquals("m.png", track.getAlbum().getCoverUrlMiddle());
        assertTrue(track.isPaid());
        // is_paid true makes isFree false.
        assertFalse(track.isFree());
        assertEquals(11, track.getUid());

        Track copy = roundTrip(track, Track.CREATOR);
        assertEquals(gson.toJson(track), gson.toJson(copy));
        // An empty IOTTrackFull still converts, and its kind stays null.
        assertNull(new IOTTrackFull().asTrack().getKind());
    }

    @Test
    public void coverAndPlayInfoParcelInBothPackages() {
        String cover = "{\"small\":{\"url\":\"s\"},\"large\":{\"url\":\"l\"}}";
        String info = "{\"play_64\":{\"url\":\"64\",\"size\":6},\"play_128_aac\":{\"url\":\"aac\",\"size\":9}}";
        // The same JSON goes through both packages' classes; an absent size or quality must come
        // back null from each.
        IOTCover c1 = roundTrip(gson.fromJson(cover, IOTCover.class), IOTCover.CREATOR);
        com.ximalaya.ting.android.opensdk.model.IOT.IOTCover c2 = roundTrip(
                gson.fromJson(cover, com.ximalaya.ting.android.opensdk.model.IOT.IOTCover.class),
                com.ximalaya.ting.android.opensdk.model.IOT.IOTCover.CREATOR);
        assertEquals("l", c1.getLarge().getUrl());
        assertNull(c1.getMiddle());
        assertEquals("s", c2.getSmall().getUrl());
        assertNull(c2.getMiddle());

        IOTPlayInfo p1 = roundTrip(gson.fromJson(info, IOTPlayInfo.class), IOTPlayInfo.CREATOR);
        com.ximalaya.ting.android.opensdk.model.IOT.IOTPlayInfo p2 = roundTrip(
                gson.fromJson(info, com.ximalaya.ting.android.opensdk.model.IOT.IOTPlayInfo.class),
                com.ximalaya.ting.android.opensdk.model.IOT.IOTPlayInfo.CREATOR);
        assertEquals(6, p1.getPlay64().getSize());
        assertEquals("aac", p1.getPlay128Aac().getUrl());
        assertNull(p1.getPlay32());
        assertEquals("64", p2.getPlay64().getUrl());
        assertEquals(9, p2.getPlay128Aac().getSize());
        assertNull(p2.getDownloadUrl());
    }

    @Test
    public void playModeByIndex() {
        PlayMode[] modes = PlayMode.values();
        // Each mode is found at its own ordinal.
        for (int i = 0; i < modes.length; i++) {
            assertEquals(modes[i], PlayMode.getIndex(i));
        }
        // Indexes 5 and -1 both give PLAY_MODEL_LIST.
        assertEquals(PlayMode.PLAY_MODEL_LIST, PlayMode.getIndex(5));
        assertEquals(PlayMode.PLAY_MODEL_LIST, PlayMode.getIndex(-1));
    }

    @Test
    public void radioToTrack() {
        Radio radio = new Radio();
        radio.setDataId(21);
        radio.setRadioName("News FM");
        radio.setRate64AacUrl("64.aac");
        radio.setRadioPlayCount(99);
        radio.setUpdateAt(1234);
        // The radio's id, name, 64 aac URL, play count and update time become the track's id,
        // title, radio rate URL, play count and updatedAt, with kind "radio"; the true argument
        // shows up as isExtraa().
        Track track = MediaControler.radioToTrack(radio, true);
        assertEquals(21, track.getDataId());
        assertEquals("radio", track.getKind());
        assertEquals("News FM", track.getTrackTitle());
        assertEquals("64.aac", track.getRadioRate64AacUrl());
        assertEquals(99, track.getPlayCount());
        assertEquals(1234, track.getUpdatedAt());
        assertTrue(track.isExtraa());
        // A null radio gives a null track rather than an exception.
        assertNull(MediaControler.radioToTrack(null, false));
    }
}
