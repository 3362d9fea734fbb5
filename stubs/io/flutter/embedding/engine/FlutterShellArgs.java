// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The engine's start-up arguments. */
public class FlutterShellArgs {
    private final List<String> args;

    public FlutterShellArgs(String[] args) {
        this.args = new ArrayList<>(Arrays.asList(args));
    }

    public void add(String arg) {
        args.add(arg);
    }

    public void remove(String arg) {
        args.remove(arg);
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
