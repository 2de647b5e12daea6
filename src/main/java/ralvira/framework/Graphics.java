package ralvira.framework;

/** The canvas graphics of the framework; this game draws through GLGraphics only. */
public interface Graphics {
}
