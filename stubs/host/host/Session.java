// The host stand-in: Robolectric plays the Android device. The start command runs this class in
// Robolectric: it launches the app through host.Device and carries out the steps, given in the
// system property lst.steps (one a line) or, when that is not set, typed one a line at a prompt,
// printing the screen in front after each step.
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class Session {

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("lst.steps");
        boolean typed = steps == null;
        BufferedReader in = new BufferedReader(typed
                ? new InputStreamReader(System.in, StandardCharsets.UTF_8) : new StringReader(steps));
        Device device = new Device();
        device.launch();
        System.out.print(device.screen());
        while (device.current() != null || device.otherAppInFront()) {
            if (typed) {
                System.out.print("> ");
                System.out.flush();
            }
            String line = in.readLine();
            if (line == null) {
                break;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (!typed) {
                System.out.println("> " + line);
            }
            String error = null;
            try {
                device.step(line);
            } catch (Device.StepException e) {
                error = e.getMessage();
                System.out.println("! " + error);
            } catch (RuntimeException e) {
                // An exception out of the app's own code: on a device the app would stop here.
                System.out.println("! the app crashed:");
                e.printStackTrace(System.out);
                if (!typed) {
                    throw e;
                }
            }
            System.out.print(device.screen());
            if (error != null && !typed) {
                fail(line + ": " + error);
            }
        }
        System.out.flush();
    }
}
