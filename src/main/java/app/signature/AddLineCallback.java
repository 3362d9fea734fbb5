/*
 * Subclass of PageState that declares an empty nested ModuleProvider interface.
 */
package app.signature;

public class AddLineCallback extends PageState {

    public interface ModuleProvider {

    }
}
