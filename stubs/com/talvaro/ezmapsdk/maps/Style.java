/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.maps;

import android.graphics.Bitmap;

import com.talvaro.ezmapsdk.style.expressions.Expression;
import com.talvaro.ezmapsdk.style.layers.Layer;
import com.talvaro.ezmapsdk.style.layers.PropertyValue;
import com.talvaro.ezmapsdk.style.layers.SymbolLayer;
import com.talvaro.ezmapsdk.style.sources.GeoJsonSource;
import com.talvaro.ezmapsdk.style.sources.Source;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A loaded map style: its GeoJSON sources, its layers (with their layout values) and its images. */
public class Style {
    private final String json;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    Style(String json) {
        this.json = json;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject src = root.optJSONObject("sources");
            if (src != null) {
                for (Iterator<String> it = src.keys(); it.hasNext(); ) {
                    String id = it.next();
                    if ("geojson".equals(src.getJSONObject(id).optString("type"))) {
                        sources.put(id, new GeoJsonSource(id));
                    }
                }
            }
            JSONArray array = root.optJSONArray("layers");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject l = array.getJSONObject(i);
                String id = l.getString("id");
                Layer layer = "symbol".equals(l.optString("type"))
                        ? new SymbolLayer(id, l.optString("source")) : new Layer(id, l.optString("source"));
                JSONObject layout = l.optJSONObject("layout");
                if (layout != null) {
                    for (Iterator<String> it = layout.keys(); it.hasNext(); ) {
                        String name = it.next();
                        layer.setProperties(new PropertyValue<>(name, valueOf(layout.get(name))));
                    }
                }
                layers.put(id, layer);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a map style", e);
        }
    }

    private static Object valueOf(Object json) {
        if (json instanceof JSONArray) {
            return Expression.raw(json);
        }
        return json instanceof Number ? ((Number) json).floatValue() : json;
    }

    public String getJson() {
        return json;
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(String id) {
        return (T) layers.get(id);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public void addImages(HashMap<String, Bitmap> images) {
        this.images.putAll(images);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public static class Builder {
        private String json;

        public Builder fromJson(String json) {
            this.json = json;
            return this;
        }

        Style build() {
            return new Style(json);
        }
    }
}
