// Stand-in for Facebook Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco).
// The stand-in SimpleDraweeView needs no image pipeline, so there is nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
