package annot.info;

/**
 * Base of the annotation modules that keep their own drawing history (ink signing) instead of
 * annotation actions.
 */
public abstract class AbstractAnnotModule2 extends AbstractAnnotModule {
}
