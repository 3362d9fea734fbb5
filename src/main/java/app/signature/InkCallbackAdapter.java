/*
 * Implements SignCallbacks.Callback only by holding its owning InkView; it declares no methods
 * itself.
 */
package app.signature;

public class InkCallbackAdapter implements SignCallbacks.Callback {
    public final InkView owner;

    public InkCallbackAdapter(InkView owner) {
        this.owner = owner;
    }
}
