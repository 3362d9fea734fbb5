// Stand-in for the document engine's tagged-content (semantic tree) node (outside renderer library); see StructureNode.
package com.mivabex.sdk.pdf;

public class TagNode extends StructureNode<TagNode> {
    TagNode(TagNode parent, String title) {
        super(parent, title);
    }
}
