/*
 * Runs the demo MainActivity under Robolectric, with an XmPlayerService and a ControlerService
 * answering the bindService calls the two controllers make. It then prints the app label, the icon
 * name, the text of the first content view and whether each controller connected. The other tests
 * reuse bindHost as their setup step. It must run before the activity is built, because the
 * controllers bind during onCreate.
 */
package com.example.speechcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.speechcontrol.Constants;
import com.ximalaya.speechcontrol.SpeechControler;
import com.ximalaya.speechcontrol.mediacontrol.XmPlayerControler;
import com.ximalaya.ting.android.car.carbusiness.service.ControlerService;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The demo's start: runs MainActivity under Robolectric with the stand-ins of stubs/ bound as the
 * player app's services, and prints what the screen shows and whether both controllers connected.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    /**
     * The player service's component is built from the library constants; CONTROL names the
     * control service by its literal package and class.
     */
    static final ComponentName PLAYER = new ComponentName(Constants.PAGE_NAME, Constants.PLAY_SERVICE_NAME);
    static final ComponentName CONTROL = new ComponentName("com.ximalaya.ting.android.car",
            "com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler");

    /**
     * The host's part: the stand-ins answer the binds that the controllers make.
     */
    static void bindHost(XmPlayerService player, ControlerService control) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each binder comes from the service's own onBind and is registered for an intent carrying
        // action, package and component, so a bind with an equal intent receives that binder.
        app.setComponentNameAndServiceForBindServiceForIntent(intentFor(PLAYER), PLAYER, player.onBind(null));
        app.setComponentNameAndServiceForBindServiceForIntent(intentFor(CONTROL), CONTROL, control.onBind(null));
    }

    private static Intent intentFor(ComponentName name) {
        return new Intent(name.getClassName()).setPackage(name.getPackageName()).setComponent(name);
    }

    @Test
    public void start() {
        bindHost(Robolectric.setupService(XmPlayerService.class), Robolectric.setupService(ControlerService.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs queued main-thread work such as the onServiceConnected callbacks, so the status
        // printed below reflects the binds.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("Label: " + activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()));
        System.out.println("Icon: " + activity.getResources().getResourceEntryName(activity.getApplicationInfo().icon));
        System.out.println("Screen: " + ((TextView) content.getChildAt(0)).getText());
        System.out.println("SpeechControler connected: " + SpeechControler.getInstance().checkConnectionStatus());
        // getCurrentPage is -1 while XmPlayerControler is not connected, so any other value counts
        // as connected.
        System.out.println("XmPlayerControler connected: " + (XmPlayerControler.getInstance().getCurrentPage() != -1));
        controller.destroy();
    }
}
