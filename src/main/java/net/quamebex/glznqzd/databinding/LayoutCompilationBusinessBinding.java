/*
 * Holds direct references to the sixteen child views of one card: a card container, a product
 * group and a ticket group, each with its own background, action image and texts. inflate creates
 * the layout and passes its root to bind, or a caller passes an existing root to bind. bind looks
 * up every child in a fixed order, stops at the first missing one, and otherwise builds the object
 * through the private constructor. The product and ticket views are all required, whichever group
 * a given card uses, so the layout must contain both for bind to succeed.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * Binds layout_compilation_business, one product or ticket card of CompilationBusinessAdapter.
 */
public final class LayoutCompilationBusinessBinding implements ViewBinding {
  /**
   * bind casts the passed root to LinearLayout, so a layout whose top view is another type fails
   * with ClassCastException, not with the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvCompilationBusiness;

  /**
   * Both this group and clTicket are looked up and required by bind. Switching a card between
   * product and ticket has to happen on these existing views, since neither may be absent from the
   * layout.
   */
  @NonNull
  public final ConstraintLayout clProduct;

  @NonNull
  public final ConstraintLayout clTicket;

  @NonNull
  public final ImageView ivProductBackground;

  @NonNull
  public final ImageView ivTicketBackground;

  @NonNull
  public final ImageView ivToBook;

  @NonNull
  public final ImageView ivToBuy;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductSalesVolume;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvTicketMoneyIcon;

  @NonNull
  public final TextView tvTicketMoneyNumber;

  @NonNull
  public final TextView tvTicketMoneyYuan;

  @NonNull
  public final TextView tvTicketName;

  @NonNull
  public final TextView tvTicketSalesVolume;

  @NonNull
  public final TextView tvTicketTitle;

  private LayoutCompilationBusinessBinding(@NonNull LinearLayout rootView, @NonNull CardView cvCompilationBusiness, @NonNull ConstraintLayout clProduct, @NonNull ConstraintLayout clTicket, @NonNull ImageView ivProductBackground, @NonNull ImageView ivTicketBackground, @NonNull ImageView ivToBook, @NonNull ImageView ivToBuy, @NonNull TextView tvProductName, @NonNull TextView tvProductSalesVolume, @NonNull TextView tvProductTitle, @NonNull TextView tvTicketMoneyIcon, @NonNull TextView tvTicketMoneyNumber, @NonNull TextView tvTicketMoneyYuan, @NonNull TextView tvTicketName, @NonNull TextView tvTicketSalesVolume, @NonNull TextView tvTicketTitle) {
    this.rootView = rootView;
    this.cvCompilationBusiness = cvCompilationBusiness;
    this.clProduct = clProduct;
    this.clTicket = clTicket;
    this.ivProductBackground = ivProductBackground;
    this.ivTicketBackground = ivTicketBackground;
    this.ivToBook = ivToBook;
    this.ivToBuy = ivToBuy;
    this.tvProductName = tvProductName;
    this.tvProductSalesVolume = tvProductSalesVolume;
    this.tvProductTitle = tvProductTitle;
    this.tvTicketMoneyIcon = tvTicketMoneyIcon;
    this.tvTicketMoneyNumber = tvTicketMoneyNumber;
    this.tvTicketMoneyYuan = tvTicketMoneyYuan;
    this.tvTicketName = tvTicketName;
    this.tvTicketSalesVolume = tvTicketSalesVolume;
    this.tvTicketTitle = tvTicketTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCompilationBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCompilationBusinessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is always passed here, and the view is added by hand below only when asked. A non-null
    // parent still lets the inflater build layout params for the root. A null parent together with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_compilation_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCompilationBusinessBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup. A null result then breaks out with id still naming the
    // absent view, so the exception below reports the first missing view in this order.
    missingId: {
      id = R.id.cv_compilation_business;
      CardView cvCompilationBusiness = rootView.findViewById(id);
      if (cvCompilationBusiness == null) {
        break missingId;
      }

      id = R.id.cl_product;
      ConstraintLayout clProduct = rootView.findViewById(id);
      if (clProduct == null) {
        break missingId;
      }

      id = R.id.cl_ticket;
      ConstraintLayout clTicket = rootView.findViewById(id);
      if (clTicket == null) {
        break missingId;
      }

      id = R.id.iv_product_background;
      ImageView ivProductBackground = rootView.findViewById(id);
      if (ivProductBackground == null) {
        break missingId;
      }

      id = R.id.iv_ticket_background;
      ImageView ivTicketBackground = rootView.findViewById(id);
      if (ivTicketBackground == null) {
        break missingId;
      }

      id = R.id.iv_to_book;
      ImageView ivToBook = rootView.findViewById(id);
      if (ivToBook == null) {
        break missingId;
      }

      id = R.id.iv_to_buy;
      ImageView ivToBuy = rootView.findViewById(id);
      if (ivToBuy == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = rootView.findViewById(id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_product_sales_volume;
      TextView tvProductSalesVolume = rootView.findViewById(id);
      if (tvProductSalesVolume == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      TextView tvProductTitle = rootView.findViewById(id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tv_ticket_money_icon;
      TextView tvTicketMoneyIcon = rootView.findViewById(id);
      if (tvTicketMoneyIcon == null) {
        break missingId;
      }

      id = R.id.tv_ticket_money_number;
      TextView tvTicketMoneyNumber = rootView.findViewById(id);
      if (tvTicketMoneyNumber == null) {
        break missingId;
      }

      id = R.id.tv_ticket_money_yuan;
      TextView tvTicketMoneyYuan = rootView.findViewById(id);
      if (tvTicketMoneyYuan == null) {
        break missingId;
      }

      id = R.id.tv_ticket_name;
      TextView tvTicketName = rootView.findViewById(id);
      if (tvTicketName == null) {
        break missingId;
      }

      id = R.id.tv_ticket_sales_volume;
      TextView tvTicketSalesVolume = rootView.findViewById(id);
      if (tvTicketSalesVolume == null) {
        break missingId;
      }

      id = R.id.tv_ticket_title;
      TextView tvTicketTitle = rootView.findViewById(id);
      if (tvTicketTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. Many are TextViews, so two
      // swapped here would still compile but leave fields pointing at the wrong views.
      return new LayoutCompilationBusinessBinding((LinearLayout) rootView, cvCompilationBusiness, clProduct, clTicket, ivProductBackground, ivTicketBackground, ivToBook, ivToBuy, tvProductName, tvProductSalesVolume, tvProductTitle, tvTicketMoneyIcon, tvTicketMoneyNumber, tvTicketMoneyYuan, tvTicketName, tvTicketSalesVolume, tvTicketTitle);
    }
    // Worked case: with tv_ticket_money_yuan absent, lookups through tv_ticket_money_number
    // succeed. The break then leaves id at R.id.tv_ticket_money_yuan, and the message ends with
    // that view's package:id/tv_ticket_money_yuan name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
