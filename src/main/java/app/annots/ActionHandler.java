package app.annots;

/**
 * Handed to the document engine once per document manager (Library.setActionHandler): the engine
 * reports a document's own actions (alerts, page changes asked by the document) to it. The tools keep
 * one and share it through DocumentManager.
 */
public class ActionHandler {
}
