// Stand-in for the location SDK's place around a fix.
package com.baidu.location;

public class PoiRegion {
    private final String name;
    private final String tags;
    private final String directionDesc;

    /**
     * Built only from an address's premises, with empty tags and direction.
     */
    PoiRegion(String name, String tags, String directionDesc) {
        this.name = name;
        this.tags = tags;
        this.directionDesc = directionDesc;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getDerectionDesc() {
        return directionDesc;
    }
}
