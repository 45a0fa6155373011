// The host stand-in: Robolectric plays the Android device. Robolectric runs the app with this
// class in place of lstApplication (its rule: "Test" + the application's name, same package, on
// the test class path). Fresco's SoLoader finds no native library folder under Robolectric, so it
// is put in test mode before lstApplication's own onCreate initializes Fresco; Fresco is then set
// to keep images in Java memory and decode them without its native code, which can't load here.
// Robolectric's native graphics (the start runs in them) look up their JNI classes at the first
// picture decoded from a file, and abort the JVM when threads get there at once (the app shrinks
// each photo on a thread of its own): that first decode is made here, on the main thread.
package com.fenritix.lst;

import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

public class TestlstApplication extends lstApplication {

    @Override
    public void onCreate() {
        BitmapFactory.decodeFile("/dev/null");
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
    }
}
