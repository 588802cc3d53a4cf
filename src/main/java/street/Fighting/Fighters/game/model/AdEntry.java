/*
 * Holds one promo feed entry, with its image address, link address, type and target, all read-only
 * through getters; nothing in this class assigns the fields.
 */
package street.Fighting.Fighters.game.model;

/**
 * One entry of a promo feed, filled by Gson.
 */
public class AdEntry {

    private String imageUrl;
    private String linkUrl;
    private String type;
    private String target;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
