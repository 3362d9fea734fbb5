// Stand-in for the document engine's office-document structure node (headings of a converted office file) (outside renderer library); see StructureNode.
package com.mivabex.sdk.pdf;

public class OfficeNode extends StructureNode<OfficeNode> {
    OfficeNode(OfficeNode parent, String title) {
        super(parent, title);
    }
}
