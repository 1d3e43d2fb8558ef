// Stand-in for the ADSuyi material-report tool's MaterialInfo (cn.zalretro.materialutil.model), not
// served here.
package cn.zalretro.materialutil.model;

/**
 * An ad's material: its id and what it shows.
 */
public class MaterialInfo {
    private final String id;
    private final String content;

    public MaterialInfo(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
