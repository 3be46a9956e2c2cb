package app.filemanager.action.state;

/**
 * Bytes written by the running copy or move. The copy thread adds to it and the UI thread reads
 * it for the progress bar; a new transfer resets it to 0.
 */
public final class ProgressTracker
{
    public static volatile long bytesCopied = 0;

    private ProgressTracker()
    {
    }
}
