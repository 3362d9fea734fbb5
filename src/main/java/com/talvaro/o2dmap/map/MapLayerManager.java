/*
 * Changes overlay layers of an ezmapsdk Style by looking layers up by fixed string ids and setting
 * properties such as icon image, icon size, text size, line width, visibility and filter. Some
 * methods act on the Style passed in, while others read the style stored by setStyle, so setStyle
 * must run before those are called. showSelectedPoi creates the shared ValueAnimator that
 * hideSelectedPoi reuses, so a hide must come after a show. The selected marker grows to 1.6 times
 * the regular marker size and shrinks back, and its text size follows that scale.
 */
package com.talvaro.o2dmap.map;

import static com.talvaro.ezmapsdk.style.layers.PropertyFactory.iconImage;
import static com.talvaro.ezmapsdk.style.layers.PropertyFactory.iconSize;
import static com.talvaro.ezmapsdk.style.layers.PropertyFactory.lineWidth;
import static com.talvaro.ezmapsdk.style.layers.PropertyFactory.textSize;
import static com.talvaro.ezmapsdk.style.layers.PropertyFactory.visibility;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.talvaro.ezmapsdk.maps.Style;
import com.talvaro.ezmapsdk.style.expressions.Expression;
import com.talvaro.ezmapsdk.style.layers.Layer;
import com.talvaro.ezmapsdk.style.layers.PropertyFactory;
import com.talvaro.ezmapsdk.style.layers.PropertyValue;
import com.talvaro.ezmapsdk.style.layers.SymbolLayer;

public class MapLayerManager implements MapOverlayApi {

    private static final String LOG_TAG = "d";


    /**
     * These ids must match layers in the loaded style; methods that check for a missing layer
     * return without doing anything.
     */
    private static final String LAYER_LOCATION = "ezxr_layer_location";
    private static final String PROP_NAME = "name";

    //自定义 marker 图层
    static final String LAYER_POI = "ezxr_layer_poi";
    static final String LAYER_POI_SELECTED = "ezxr_layer_poi_selected";
    static final String LAYER_NAVIGATION_PATH = "ezxr_layer_navigation_path";
    private static final String LAYER_POI_LOADING = "layer_poi_loading";
    public static final String LOADING = "loading";
    static final String PULSING_CIRCLE_RADIUS = "pulsing-circle-radius";
    static final String PULSING_CIRCLE_OPACITY = "pulsing-circle-opacity";
    static final String PROP_NAV_PASSED = "ezxr_prop_nav_passed";

    public static final String LAYER_NAVIGATION_PATH_BORDER = "ezxr_layer_navigation_path_border";
    private static final String AR_LOCATION = "ar_location";
    private static final String AR_LOCATION_LOST = "ar_location_lost";
    private static final String POI_NAVI_LOCATION = "poi_navi_location";
    private static final String NAVI_DESTINATION = "navi_destination";
    private static final String POI_NAV_UPSTAIR = "poi_nav_upstair";

    /**
     * Null until setStyle is called; any method that reads it before then throws a
     * NullPointerException.
     */
    private Style mapStyle;
    /**
     * Created fresh by each showSelectedPoi call and reused by hideSelectedPoi, so it is null
     * before the first show.
     */
    private ValueAnimator selectedAnimator;

    MapLayerManager() {
    }

    //获取静态标记的 size
    private float getPoiIconSize() {
        // Reads the regular marker layer's current icon size, which is the base for both
        // selected-marker animations; the cast assumes that layer exists in the stored style.
        SymbolLayer layer = (SymbolLayer) mapStyle.getLayer(MapLayerManager.LAYER_POI);
        return (float) layer.getIconSize().value;
    }

    private void setLayerVisibility(Style style, String layerId, boolean show) {
        if (style == null) return;
        Layer layer = style.getLayer(layerId);
        if (layer == null) {
            return;
        }
        // Compares against the current value so that setProperties runs only when visibility
        // actually changes; a missing style or layer is ignored.
        String showProp = show ? "visible" : "none";
        String curVib = (String) layer.getVisibility().value;
        if (!curVib.equals(showProp)) {
            layer.setProperties(visibility(show ? "visible" : "none"));
        }
    }


    @Override
    public void updateHeading(float heading) {
        // Uses the stored style, not a passed one, so this depends on setStyle having run.
        Layer layer = mapStyle.getLayerAs(LAYER_LOCATION);
        if (layer == null) {
            return;
        }
        layer.setProperties(PropertyFactory.iconRotate(heading));
    }

    void setStyle(Style styleFuture) {
        mapStyle = styleFuture;
    }

    @Override
    public void setLocationIconSize(Style style, float scale) {
        if (style.getLayer(LAYER_LOCATION) == null) {
            return;
        }
        style.getLayer(LAYER_LOCATION).setProperties(PropertyFactory.iconSize(scale));
    }

    @Override
    public void hideSelectedPoi(Style style, final Animator.AnimatorListener listener) {
        SymbolLayer destinationLayer = (SymbolLayer) style.getLayer(LAYER_POI_SELECTED);
        //属性动画，从大到小
        final float poiIconSize = getPoiIconSize();
        // Shrinks from 1.6 times the base back to the base over 300 ms; with a base of 1.0 the
        // size goes from 1.6 to 1.0.
        selectedAnimator.setObjectValues(poiIconSize * 1.6f, poiIconSize);
        selectedAnimator.setDuration(300);
        selectedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Text size is 16 plus three times the growth above the base: at size 1.6 with
                // base 1.0 it is 16 + 0.6 × 3 = 17.8, and at the base it is back to 16.
                destinationLayer.setProperties(iconSize((Float) animation.getAnimatedValue()),
                    textSize(16f + ((Float) animation.getAnimatedValue() - poiIconSize) * 3f));
            }
        });
        // The optional listener receives the animator's lifecycle callbacks, such as the end of
        // the shrink.
        if (listener != null) {
            selectedAnimator.addListener(listener);
        }
        selectedAnimator.start();
    }

    @Override
    public void setDestinationIcon(final Style style, NaviMarkerType markerType) {
        PropertyValue<?> design;
        // Stairs and destination markers get fixed images; any other type copies the regular
        // marker layer's icon image expression, which is read from the stored style.
        switch (markerType) {
            case NAVI_UPSTAIR:
                design = PropertyFactory.iconImage(POI_NAV_UPSTAIR);
                break;
            case NAVI_DESTINATION:
                design = PropertyFactory.iconImage(NAVI_DESTINATION);
                break;
            default:
                SymbolLayer layer = (SymbolLayer) mapStyle.getLayer(LAYER_POI);
                design = PropertyFactory.iconImage(layer.getIconImage().getExpression());
                break;
        }
        style.getLayer(LAYER_POI_SELECTED).setProperties(design);
    }

    @Override
    public void showSelectedPoi(final Style style, String poiId, boolean animate) {
        SymbolLayer destinationLayer = (SymbolLayer) style.getLayer(LAYER_POI_SELECTED);
        //属性动画。从小到大
        final float poiIconSize = getPoiIconSize();
        // A new animator replaces any previous one, so this call is what gives hideSelectedPoi
        // something to run.
        selectedAnimator = new ValueAnimator();
        // Grows from the base to 1.6 times the base over 300 ms; with a base of 1.0, text goes
        // from 16 to 17.8.
        selectedAnimator.setObjectValues(poiIconSize, poiIconSize * 1.6f);
        selectedAnimator.setDuration(300);

        if (animate) {
            selectedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    destinationLayer.setProperties(
                        iconSize((Float) animation.getAnimatedValue()),
                        textSize(16f + ((Float) animation.getAnimatedValue() - poiIconSize) * 3f));
                }
            });
            selectedAnimator.start();
        } else {
            // Without animation the icon and text are set directly to the enlarged end state.
            destinationLayer.withProperties(
                iconSize(poiIconSize * 1.6f),
                textSize(16f + (poiIconSize * 1.6f - poiIconSize) * 3f));
        }
    }

    @Override
    public void setLocationDotVisibility(Style style, boolean visibility) {
        setLayerVisibility(style, LAYER_LOCATION, visibility);
    }

    @Override
    public void setLocationIcon(Style style, boolean navigation, int locationState) {
        if (style.getLayer(LAYER_LOCATION) == null) {
            return;
        }
        // Navigation mode always wins; otherwise a locationState of 1 keeps the normal icon and
        // any other value, for example 0, picks the lost icon.
        String marker = AR_LOCATION;
        if (navigation) {
            marker = POI_NAVI_LOCATION;
        } else if (locationState != 1) {
            marker = AR_LOCATION_LOST;
        }
        style.getLayer(LAYER_LOCATION).setProperties(
            iconImage(marker));
    }

    //隐藏指定marker
    @Override
    public void setSelectedPoiId(String poiId) {
        SymbolLayer layer = (SymbolLayer) mapStyle.getLayer(LAYER_POI);
        // The filter keeps only features whose id property differs from poiId, so each call
        // replaces the previous filter and hides just one marker.
        layer.setFilter(Expression.neq(Expression.get("id"), poiId));
    }

    public void setPoiLoadingVisible(boolean visible) {
        if (null != mapStyle.getLayer(LAYER_POI_LOADING)) {
            setLayerVisibility(mapStyle, LAYER_POI_LOADING, visible);
        }
    }

    @Override
    public void setDestinationSize(Style style, float scale) {
        if (style.getLayer(LAYER_POI_SELECTED) == null) {
            return;
        }
        style.getLayer(LAYER_POI_SELECTED).setProperties(iconSize(scale));
    }

    @Override
    public void setNavigationPathWidth(Style style, float pathWidth) {
        if (style.getLayer(LAYER_NAVIGATION_PATH) == null) {
            return;
        }
        style.getLayer(LAYER_NAVIGATION_PATH).setProperties(
            lineWidth(pathWidth));

        // The border is always 4/3 of the path width, so a width of 6 gives a border of 8.
        style.getLayer(LAYER_NAVIGATION_PATH_BORDER).setProperties(
            lineWidth(pathWidth * 4f / 3f));
    }
}
