/*
 * Loads a Sound by file name so that it can be played.
 */
package ralvira.framework;

public interface Audio {
    public Sound newSound(String filename);
}
