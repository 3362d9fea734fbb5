/*
 * Mutable holder for a position, content and label; only content has a getter, and all fields are
 * also public.
 */
package annot.freetext.callout;

public class TypewriterData {
    public int position;
    public String content;
    public String label;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
