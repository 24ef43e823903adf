// Stand-in for the AdMob native templates library, written for this app; not the real library.
package com.google.android.ads.nativetemplates;

public final class NativeTemplateStyle {
    public NativeTemplateStyle() {
    }
}
