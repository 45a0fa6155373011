// The host stand-in: Robolectric plays the Android device. The README's start command runs this:
// it starts the backend stand-in in this JVM (port: system property lst.port, default 8080; seed:
// lst.seed, default stubs/backend/seed.json), points the app at it (system property lst.url, read
// by lstApplication), and runs host.Session in Robolectric with the command line's steps, or with
// steps typed at a prompt when there are none.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Start {

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("lst.port", 8080);
        String seed = System.getProperty("lst.seed", "stubs/backend/seed.json");
        backend.Backend server = backend.Backend.start(port, seed);
        System.setProperty("lst.url", server.url());
        System.out.println("backend stand-in at " + server.url());
        if (args.length > 0) {
            System.setProperty("lst.steps", String.join("\n", steps(args)));
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            if (!(f.getException() instanceof AssertionError)) {
                f.getException().printStackTrace();
            }
            System.out.println("stopped: " + f.getMessage());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Groups the command line into steps: an argument with spaces is a whole step ("type name 张 三");
     * otherwise each verb takes its words: tap ID [ROW], type ID TEXT, slide LIST ROW, swipe LIST up|down, back,
     * wait SECONDS, pick FILE, shot FILE.
     */
    static List<String> steps(String[] args) {
        List<String> steps = new ArrayList<>();
        List<String> words = Arrays.asList(args);
        for (int i = 0; i < words.size(); ) {
            String w = words.get(i);
            int take;
            if (w.trim().contains(" ")) {
                take = 0;
            } else if (w.equals("back")) {
                take = 0;
            } else if (w.equals("type") || w.equals("slide") || w.equals("swipe")) {
                take = 2;
            } else if (w.equals("tap")) {
                take = i + 2 < words.size() && words.get(i + 2).matches("\\d+") ? 2 : 1;
            } else {
                take = 1;
            }
            int end = Math.min(words.size(), i + 1 + take);
            steps.add(String.join(" ", words.subList(i, end)));
            i = end;
        }
        return steps;
    }
}
