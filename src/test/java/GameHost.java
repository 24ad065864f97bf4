/*
 * Runs the whole bridge once inside a Robolectric test, in three steps whose order matters. The
 * application registers the lifecycle manager, and a live activity becomes the main activity. Then
 * the game id, screen and privacy agreement are set before initSDK and onInit, so the plugin inits
 * with them at once. Last, the bridge gets the application and a printing listener, and each
 * non-blank line of the messages file is sent. Nothing is asserted: the printed lines are the only
 * output.
 */
import android.app.Activity;
import android.app.Application;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GlobalData;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.gamebridge.AllinBridge;
import com.kwai.sdk.UCSDK;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: does the part of the two hosts that are not here. It starts the game's activity,
 * loads the channel plugin as the host SDK does, sets the bridge going and sends each line of the
 * messages file (-Dmessages) through AllinBridge.receiveProxyCommand as the game does. It answers
 * no SDK screen. Run: mvn -B test -Dtest=GameHost -Dmessages=example/messages.txt
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalData.setMainActivity(game);

        Properties properties = new Properties();
        // The id is read from the system property named by UCSDK.KEY_ID and falls back to 123456;
        // ChannelPluginTest shows that onInit throws IllegalArgumentException when no id is set at
        // all.
        properties.setProperty(UCSDK.KEY_ID, System.getProperty(UCSDK.KEY_ID, "123456"));
        GlobalData.setProperties(properties);
        GlobalData.setScreen(System.getProperty(UCSDK.KEY_SCREEN, "landscape"));
        AllInSDKClient.gameId = properties.getProperty(UCSDK.KEY_ID);
        // Agreeing to privacy before initSDK makes onInit init the channel straight away, instead
        // of waiting for agreement as ChannelPluginTest shows it otherwise does.
        PermissionRemindManager.getInstance().agreePrivacy();
        UCSDK.getHelper().initSDK(app);
        UCSDK.getHelper().onInit();

        AllinBridge.getInstance().setApplication(app);
        AllinBridge.getInstance().setProxyListener((returnType, message) ->
                System.out.println("to game (returnType " + returnType + "): " + message));
        // The path is resolved against the working directory; readAllLines throws if the file is
        // missing, and throws MalformedInputException if it is not valid UTF-8.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "example/messages.txt")), StandardCharsets.UTF_8)) {
            // Each line is printed before it is sent, so any message the listener prints during
            // the call appears between "game sends" and "returns"; an empty result shows as "".
            if (!line.trim().isEmpty()) {
                System.out.println("game sends: " + line);
                System.out.println("returns: \"" + AllinBridge.receiveProxyCommand(line) + "\"");
            }
        }
    }
}
