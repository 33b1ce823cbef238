/*
 * Wraps an element with a selection flag that starts false.
 */
package lormevik.com.libp.model.common;

public class SelectionElement<T> {

    private boolean selected;

    private final T element;

    public SelectionElement(final T element) {
        this.element = element;
    }

    public boolean isSelected() {
        return selected;
    }

    public T element() {
        return element;
    }

    /**
     * Toggles the flag, so two calls in a row restore the previous state.
     */
    public void switchSelection() {
        selected = !selected;
    }
}
