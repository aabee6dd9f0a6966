/*
 * Holds one catalog entry as parsed from a reply. The shorter constructor fills the entry and its
 * child. The longer one runs the shorter and then adds the five currentProgram fields, so an entry
 * built without them keeps those fields null. Only the follow flag can change after construction.
 */
package cn.dorlavik.tingshuo.info;

import java.util.List;

/**
 * One entry of a catalog ("items"): the entry's own ids and times, the "child" it points to
 * (a catalog, station, radio or store) and, for a radio, the programme on air now.
 */
public class JsonCatalogInfo {
	private String type;
	private String parent_id;
	private String child_id;
	private String create_time;
	private String modify_time;
	private String child_name;
	private String child_orders;
	private String child_type;
	private String child_create_time;
	private String child_modify_time;
	private String child_logo;
	private String description;
	private String tags;
	private String digital_url;
	/**
	 * Kept as the list passed in, not copied, so later changes to that list show through this
	 * entry.
	 */
	private List<JsonRadioFmInfo> loc_fm;
	/**
	 * The only field with a setter, so the follow state can be changed in place without rebuilding
	 * the entry.
	 */
	private boolean isFollowing;
	private String banner;
	private String child_child_id;
	private String id;
	private String currentProgram_name;
	private String currentProgram_id;
	private String currentProgram_type;
	private String currentProgram_create_time;
	private String currentProgram_modify_time;

	public JsonCatalogInfo(String type, String parent_id, String child_id, String create_time,
			String modify_time, String child_name, String child_orders, String child_type,
			String child_create_time, String child_modify_time, String child_logo, String description,
			String tags, String digital_url, List<JsonRadioFmInfo> loc_fm, boolean isFollowing,
			String banner, String child_child_id, String id) {
		this.type = type;
		this.parent_id = parent_id;
		this.child_id = child_id;
		this.create_time = create_time;
		this.modify_time = modify_time;
		this.child_name = child_name;
		this.child_orders = child_orders;
		this.child_type = child_type;
		this.child_create_time = child_create_time;
		this.child_modify_time = child_modify_time;
		this.child_logo = child_logo;
		this.description = description;
		this.tags = tags;
		this.digital_url = digital_url;
		this.loc_fm = loc_fm;
		this.isFollowing = isFollowing;
		this.banner = banner;
		this.child_child_id = child_child_id;
		this.id = id;
	}

	public JsonCatalogInfo(String type, String parent_id, String child_id, String create_time,
			String modify_time, String child_name, String child_orders, String child_type,
			String child_create_time, String child_modify_time, String child_logo, String description,
			String tags, String digital_url, List<JsonRadioFmInfo> loc_fm, boolean isFollowing,
			String banner, String child_child_id, String id, String currentProgram_name,
			String currentProgram_id, String currentProgram_type, String currentProgram_create_time,
			String currentProgram_modify_time) {
		// Passes the first nineteen arguments to the shorter constructor in the same order, so the
		// two argument lists must be kept aligned when a field is added.
		this(type, parent_id, child_id, create_time, modify_time, child_name,
				child_orders, child_type, child_create_time, child_modify_time, child_logo, description,
				tags, digital_url, loc_fm, isFollowing, banner, child_child_id, id);
		this.currentProgram_name = currentProgram_name;
		this.currentProgram_id = currentProgram_id;
		this.currentProgram_type = currentProgram_type;
		this.currentProgram_create_time = currentProgram_create_time;
		this.currentProgram_modify_time = currentProgram_modify_time;
	}

	public String getType() {
		return type;
	}

	public String getChild_id() {
		return child_id;
	}

	public String getChild_name() {
		return child_name;
	}

	public String getChild_type() {
		return child_type;
	}

	public String getChild_logo() {
		return child_logo;
	}

	public String getDigital_url() {
		return digital_url;
	}

	public String getBanner() {
		return banner;
	}

	public String getChild_child_id() {
		return child_child_id;
	}

	/**
	 * Returns null for an entry made with the shorter constructor, so a caller must check it
	 * before showing it.
	 */
	public String getCurrentProgram_name() {
		return currentProgram_name;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	public void setFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}
}
