// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// the texts, sizes and colours both builders set.
package com.bigkoo.pickerview.builder;

import com.bigkoo.pickerview.configure.PickerOptions;

@SuppressWarnings("unchecked")
public abstract class BaseBuilder<B extends BaseBuilder<B>> {
    protected final PickerOptions options = new PickerOptions();

    public B setSubmitText(String text) { options.textContentConfirm = text; return (B) this; }
    public B setCancelText(String text) { options.textContentCancel = text; return (B) this; }
    public B setTitleText(String text) { options.textContentTitle = text; return (B) this; }
    public B setSubCalSize(int size) { options.textSizeSubmitCancel = size; return (B) this; }
    public B setTitleSize(int size) { options.textSizeTitle = size; return (B) this; }
    public B setContentTextSize(int size) { options.textSizeContent = size; return (B) this; }
    public B setTitleColor(int color) { options.textColorTitle = color; return (B) this; }
    public B setSubmitColor(int color) { options.textColorConfirm = color; return (B) this; }
    public B setCancelColor(int color) { options.textColorCancel = color; return (B) this; }
    public B setTitleBgColor(int color) { options.bgColorTitle = color; return (B) this; }
    public B setBgColor(int color) { options.bgColorWheel = color; return (B) this; }
}
