package app.ui;

/**
 * A home header module whose pictures load lazily: the page asks each module, once part of it is
 * on screen, whether its pictures are loaded, and if not has it load them (once).
 */
public interface Exposable {

    boolean isPicsLoaded();

    void loadPics();
}
