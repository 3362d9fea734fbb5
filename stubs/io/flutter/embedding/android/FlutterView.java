// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
// No renderer: the Dart UI is not here. It is the Flutter activity's content view and holds the
// native platform views that Dart asked for.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
