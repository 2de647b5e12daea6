/*
 * A loaded sound, played at a given volume.
 */
package ralvira.framework;

public interface Sound {
    /** volume 0.0 .. 1.0 */
    public void play(float volume);
}
