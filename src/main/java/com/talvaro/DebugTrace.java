/*
 * Holds one log entry's level, message and stack frame, and renders them as a single readable
 * line; the fields are set only in the constructor.
 */
package com.talvaro;

class DebugTrace {
    private LogLevel errorCode = null;
    private String message = null;
    private StackTraceElement stackLocation = null;

    public DebugTrace(LogLevel errorCode, String message, StackTraceElement stackLocation) {
        this.errorCode = errorCode;
        this.message = message;
        this.stackLocation = stackLocation;
    }

    public LogLevel getErrorCode() {
        return errorCode;
    }

    // Formats as "Class.method() (line:N) :: message"
    public String toDisplayString() {
        // These are the fallbacks used when no stack frame was given; for example, a null frame
        // with message "boom" renders as "UnknownClass.unknownMethod() (line:-1) :: boom".
        String className = "UnknownClass";
        String methodName = "unknownMethod";
        int lineNumber = -1;
        String proposedMessage = message;

        // A null or empty message drops the " :: " separator, so the output ends at the closing
        // parenthesis.
        if (proposedMessage != null && !proposedMessage.isEmpty()) {
            proposedMessage = " :: " + proposedMessage;
        } else {
            proposedMessage = "";
        }

        if (stackLocation != null) {
            className = stackLocation.getClassName();
            methodName = stackLocation.getMethodName();
            // StackTraceElement.getLineNumber can itself return a negative value when the frame
            // has no line information.
            lineNumber = stackLocation.getLineNumber();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(className);
        sb.append(".");
        sb.append(methodName);
        sb.append("()");
        sb.append(" (line:");
        sb.append(lineNumber);
        sb.append(")");
        sb.append(proposedMessage);

        return sb.toString();
    }
}
