/*
 * Holds one problem instance as a name plus five integer values, all set together through the
 * constructor and readable or replaceable one by one through getters and setters; toString prints
 * every field.
 */
package src.dataClasses;

public class Instance {
    private String name;
    private int domains;
    private int level;
    private int techs;
    private int interv;
    private int abandon;

    /**
     * Builds a single line such as Instance{name='x', domains=2, level=3, techs=4, interv=5,
     * abandon=1}, where only the name is quoted.
     */
    @Override
    public String toString() {
        return "Instance{" +
                "name='" + name + '\'' +
                ", domains=" + domains +
                ", level=" + level +
                ", techs=" + techs +
                ", interv=" + interv +
                ", abandon=" + abandon +
                '}';
    }

    /**
     * No value is checked, so a null name and negative or zero numbers are stored as given.
     */
    public Instance(String name, int domains, int level, int techs, int interv, int abandon) {
        this.name = name;
        this.domains = domains;
        this.level = level;
        this.techs = techs;
        this.interv = interv;
        this.abandon = abandon;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public int getDomains() {
        return domains;
    }
    public void setDomains(int domains) {
        this.domains = domains;
    }

    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }

    public int getTechs() {
        return techs;
    }
    public void setTechs(int techs) {
        this.techs = techs;
    }

    public int getInterv() {
        return interv;
    }
    public void setInterv(int interv) {
        this.interv = interv;
    }

    public int getAbandon() {
        return abandon;
    }
    public void setAbandon(int abandon) {
        this.abandon = abandon;
    }
}
