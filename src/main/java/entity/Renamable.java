/*
 * Contract for objects whose display name can be read and replaced.
 */
package entity;

public interface Renamable {
    public String getName();

    public void setName(final String name);
}
