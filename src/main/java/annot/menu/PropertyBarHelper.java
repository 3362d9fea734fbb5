/*
 * An empty class: it declares no fields, constructors or methods.
 */
package annot.menu;

public class PropertyBarHelper {
}
