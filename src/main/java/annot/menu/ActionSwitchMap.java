/*
 * Declares an empty public class that has no fields or methods.
 */
package annot.menu;

public class ActionSwitchMap {
}
