package app.login;

/** Sets the owner's progress dialog message to the playlist parsing text. */
public final class ParsingMessageRunnable implements Runnable {
    public final ParsingOwner owner;

    public ParsingMessageRunnable(ParsingOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.setMessage("Parsing Playlist...");
    }
}
