/*
 * Presents what an erase operation captured as a stamp group. Most properties are fixed zeros or
 * nulls. The stamp items come from the snapshot's render buffers, the title from the owning eraser
 * handler's selected key, and the bounds from the constructor. getStampItems skips dirty buffers.
 * It resolves each remaining buffer's image key in a way that depends on the handler's eraser
 * mode, and it keeps only the items whose key resolved.
 */
package app.ofd.ui.annot.stamp;

import app.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import android.graphics.RectF;

import app.stamp.ui.StampGroup;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.uiextensions.annots.inkpsi.EraserPsiModule;

import java.util.ArrayList;

public class ClipConfirmDialog implements StampGroup {
    public final EraserPsiToolHandler owner;
    public final EraseSnapshot snapshot;
    public final RectF bounds;

    public ClipConfirmDialog(EraserPsiToolHandler owner, EraseSnapshot snapshot, RectF bounds) {
        this.owner=owner;
        this.snapshot=snapshot;
        this.bounds=bounds;
    }

    @Override
    public float getLineWidth() {
        return 0;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public DateTime getModifiedDate() {
        return null;
    }

    public String getAuthor() {
        return null;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public ArrayList<ImageItem> getStampItems() {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        try {
            // The index itself is discarded. If this call throws OFDException, the catch below
            // returns the list still empty.
            snapshot.annot.getPage().getIndex();
            if (snapshot.buffers != null && snapshot.buffers.size() > 0) {
                for (int i = 0; i < snapshot.buffers.size(); i++) {
                    RenderBuffer item =  snapshot.buffers.get(i);

                    // A buffer flagged dirty produces no item.
                    if (item.dirty)continue;
                    ImageItem imageItem = new ImageItem();
                    imageItem.rect=item.clipRect;
                    String key=null;
                    // point mode derives the key from the bitmap, otherwise it is looked up by label
                    if (EraserPsiToolHandler.eraserModeOf(owner)== EraserPsiModule.EraserMode.POINT) {
                        key=InkBitmapUtil.saveBitmap(EraserPsiToolHandler.contextOf(owner),item.bitmap,item.clipRect);
                    } else {
                        key = (String) EraserPsiToolHandler.pathMapOf(owner).get(item.label);
                    }
                    imageItem.path=key;

                    // When saveBitmap or the map lookup yields null, the item is dropped rather
                    // than added with a null path.
                    if(key!=null)
                        items.add(imageItem);

                }
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }

        return items;
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public String getTitle() {
        return EraserPsiToolHandler.selectedKeyOf(owner);
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public RectF getBounds() {
        // This is the same object passed to the constructor, so later changes the caller makes to
        // it show through here.
        return bounds;
    }
}
