/*
 * Project summary with a fixed id, name and completion date, plus an address and last-used date
 * that can change. isActive reports whether the project has no completion date.
 */
package lormevik.com.libp.model.routine;

import java.util.Date;

@Deprecated
public class ProjectModel {
    public final Date completed;
    public final long id;
    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public Addresse addresse;
    public final String name;
    public Date lastUsed;

    @Override
    public String toString() {
        return "ProjectModel{" +
                "completed=" + completed +
                ", id=" + id +
                ", addresse=" + addresse +
                ", name='" + name + '\'' +
                ", lastUsed=" + lastUsed +
                '}';
    }

    public ProjectModel(long id,  String name, Date lastUsed, Date completed) {
        this.id = id;
        this.name = name;
        this.lastUsed = lastUsed;
        this.completed = completed;

    }

    public String getName() {
        return name;
    }

    public Date getLastUsed() {
        return lastUsed;
    }


    public long getId() {
        return id;
    }

    /**
     * A project counts as active only while completed is null. Any completion date, past or
     * future, makes it inactive.
     */
    public boolean isActive() {
        return completed==null;
    }
}
