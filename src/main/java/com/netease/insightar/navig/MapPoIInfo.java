/*
 * JSON-mapped description of one point of interest. It holds identifiers, a center point with a
 * floor and two coordinate arrays, a typed PoiProperties block and a raw JSONObject. PoiProperties
 * keeps every property as a String, including height and radius values, so callers must parse
 * numbers themselves. Unlike the navigation models, this class has setters for the identifiers,
 * center point and both property forms.
 */
package com.netease.insightar.navig;

import com.netease.ai.gson.annotations.SerializedName;

import org.json.JSONObject;

public class MapPoIInfo {
	/**
	 * Read and written through getIdentifier and setIdentifier, whose names drop the osm prefix
	 * that the JSON key keeps.
	 */
	@SerializedName("osmIdentifier")
	private String osmIdentifier;
	/**
	 * The field name reverses the word order of its JSON key identifierMap, so keep the annotation
	 * when renaming.
	 */
	@SerializedName("identifierMap")
	private String mapIdentifier;
	/**
	 * The JSON key mapPoint fills this field, which getMapCenterPoint returns.
	 */
	@SerializedName("mapPoint")
	private MapPoiPoint mapCenterPoint;
	@SerializedName("propertiesSum")
	private int propertiesSum;	
	/**
	 * Unlike every other field, this one has no SerializedName annotation. It is reached through
	 * getRawProperties and setRawProperties.
	 */
	private JSONObject rawProperties;
	@SerializedName("properties")
	private PoiProperties properties;
	
	/**
	 * Static nested with package-private fields, so classes in this package can write any property
	 * directly, not only through the two setters.
	 */
	public static class PoiProperties {
		@SerializedName("amenity")
		String amenity;
		@SerializedName("category")
		String category;
		@SerializedName("cid")
		String cid;
		@SerializedName("direction")
		String direction;
		@SerializedName("door")
		String door;
		@SerializedName("entrance")
		String entrance;
		@SerializedName("female")
		String female;
		@SerializedName("height")
		String height;
		@SerializedName("id")
		String id;
		@SerializedName("indoor")
		String indoor;
		@SerializedName("intro")
		String intro;
		@SerializedName("level")
		String level;
		/**
		 * The key level:ref contains a colon, which a Java identifier cannot hold, so the
		 * annotation alone links it to levelRef.
		 */
		@SerializedName("level:ref")
		String levelRef;
		@SerializedName("location")
		String location;
		@SerializedName("male")
		String male;
		@SerializedName("name")
		String name;
		/**
		 * Here the x_ prefix is dropped from the field name, whereas the x_ keys below keep it as
		 * a leading x.
		 */
		@SerializedName("x_name_radius")
		String nameRadius;
		@SerializedName("ref")
		String ref;
		@SerializedName("room")
		String room;
		@SerializedName("stairs")
		String stairs;
		@SerializedName("type")
		String type;
		/**
		 * From here down, each x_ key maps to a field starting with a lowercase x, and its getter
		 * is spelled getx followed by the rest of the name.
		 */
		@SerializedName("x_anchor")
		String xAnchor;
		@SerializedName("x_connector_distances")
		String xConnectorDistances;
		@SerializedName("x_content_alg_mode")
		String xContentAlgMode;
		@SerializedName("x_content_id")
		String xContentId;
		@SerializedName("x_content_radius")
		String xContentRadius;
		@SerializedName("x_content_trigger")
		String xContentTrigger;
		@SerializedName("x_content_type")
		String xContentType;
		@SerializedName("x_navi_ref")
		String xNaviRef;
		@SerializedName("x_popular")
		String xPopular;
		@SerializedName("x_preview_content_id")
		String xPreviewContentId;
		@SerializedName("x_preview_content_radius")
		String xPreviewContentRadius;
		@SerializedName("x_preview_content_type")
		String xPreviewContentType;
		
		public String getAmenity() {
			return amenity;
		}
		public String getCategory() {
			return category;
		}
		public String getCid() {
			return cid;
		}
		public String getDirection() {
			return direction;
		}
		public String getDoor() {
			return door;
		}
		public String getEntrance() {
			return entrance;
		}
		public String getFemale() {
			return female;
		}
		public String getHeight() {
			return height;
		}
		public String getId() {
			return id;
		}
		public String getIndoor() {
			return indoor;
		}
		public String getIntro() {
			return intro;
		}
		public String getLevel() {
			return level;
		}
		public String getLevelRef() {
			return levelRef;
		}
		public String getLocation() {
			return location;
		}
		public String getMale() {
			return male;
		}
		public String getName() {
			return name;
		}
		public String getNameRadius() {
			return nameRadius;
		}
		public String getRef() {
			return ref;
		}
		public String getRoom() {
			return room;
		}
		public String getStairs() {
			return stairs;
		}
		public String getType() {
			return type;
		}
		public String getxAnchor() {
			return xAnchor;
		}
		public String getxConnectorDistances() {
			return xConnectorDistances;
		}
		public String getxContentAlgMode() {
			return xContentAlgMode;
		}
		public String getxContentId() {
			return xContentId;
		}
		public String getxContentRadius() {
			return xContentRadius;
		}
		public String getxContentTrigger() {
			return xContentTrigger;
		}
		public String getxContentType() {
			return xContentType;
		}
		public String getxNaviRef() {
			return xNaviRef;
		}
		public String getxPopular() {
			return xPopular;
		}
		public String getxPreviewContentId() {
			return xPreviewContentId;
		}
		public String getxPreviewContentRadius() {
			return xPreviewContentRadius;
		}
		public String getxPreviewContentType() {
			return xPreviewContentType;
		}
		/**
		 * Only category and intro have setters; every other property changes only through
		 * deserialization or direct package access.
		 */
		public void setCategory(String category) {
			this.category = category;
		}
		public void setIntro(String intro) {
			this.intro = intro;
		}

	}
	
	/**
	 * The setters store the passed arrays without copying, so later changes the caller makes to
	 * those arrays show through this object.
	 */
	public static class MapPoiPoint {
		@SerializedName("floorId")
		String floorId;
		@SerializedName("geographicCoords")
		double[] geographicCoords;
		@SerializedName("realSpaceCoords")
		double[] realSpaceCoords;
		public String getFloorId() {
			return floorId;
		}
		public double[] getGeographicCoords() {
			return geographicCoords;
		}
		public double[] getRealSpaceCoords() {
			return realSpaceCoords;
		}
		public void setFloorId(String floorId) {
			this.floorId = floorId;
		}
		public void setGeographicCoords(double[] geographicCoords) {
			this.geographicCoords = geographicCoords;
		}
		public void setRealSpaceCoords(double[] realSpaceCoords) {
			this.realSpaceCoords = realSpaceCoords;
		}
	}
	
	
	
	public String getIdentifier() {
		return osmIdentifier;
	}
	public MapPoiPoint getMapCenterPoint() {
		return mapCenterPoint;
	}
	public String getMapIdentifier() {
		return mapIdentifier;
	}
	public PoiProperties getProperties() {
		return properties;
	}
	public JSONObject getRawProperties() {
		return rawProperties;
	}
	public void setIdentifier(String identifier) {
		this.osmIdentifier = identifier;
	}
	public void setMapCenterPoint(MapPoiPoint mapCenterPoint) {
		this.mapCenterPoint = mapCenterPoint;
	}
	public void setMapIdentifier(String mapIdentifier) {
		this.mapIdentifier = mapIdentifier;
	}
	public void setProperties(PoiProperties properties) {
		this.properties = properties;
	}
	public void setRawProperties(JSONObject rawProperties) {
		this.rawProperties = rawProperties;
	}
}
