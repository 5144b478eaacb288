/*
 * Wraps a view tree whose root is a ScrollView and gives typed, non-null access to thirty-three
 * descendant views and to the root itself. Callers either inflate through one of the two inflate
 * overloads or pass an existing root to bind. Both paths end in bind, which looks up each child by
 * id and hands them all to the private constructor. The resulting object holds only final
 * references, so its set of views is fixed once it is created. If any required child is absent, no
 * binding is returned; bind throws a NullPointerException naming that child's id instead.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;

public final class ActivityInAppWeeklyBinding implements ViewBinding {
  /**
   * Private root that callers reach only through getRoot. It is the same object as the public
   * rootScrollView field, because bind casts the one root view and passes it for both.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field below holds a reference that bind found under the root by id. bind
   * refuses to build the object if any lookup returns null, and that check is what backs the
   * NonNull markers.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatImageView image1;

  /**
   * Declared right after image1 because fields follow name order, but bind looks up image10 after
   * image11.
   */
  @NonNull
  public final AppCompatImageView image10;

  @NonNull
  public final AppCompatImageView image11;

  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final AppCompatImageView image3;

  @NonNull
  public final AppCompatImageView image4;

  @NonNull
  public final AppCompatImageView image5;

  @NonNull
  public final AppCompatImageView image6;

  @NonNull
  public final AppCompatImageView image7;

  @NonNull
  public final AppCompatImageView image8;

  @NonNull
  public final AppCompatImageView image9;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView labelName_in;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not a child lookup: bind fills it by casting the root, so it always equals getRoot().
   */
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final AppCompatTextView subtitle2;

  @NonNull
  public final AppCompatTextView subtitle3;

  @NonNull
  public final AppCompatTextView subtitle4;

  @NonNull
  public final AppCompatTextView subtitle5;

  @NonNull
  public final AppCompatTextView subtitle6;

  @NonNull
  public final AppCompatTextView subtitle7;

  @NonNull
  public final AppCompatTextView subtitle8;

  @NonNull
  public final AppCompatTextView subtitle9;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView titleName_in;

  @NonNull
  public final AppCompatTextView titlesubName1_in;

  @NonNull
  public final AppCompatTextView titlesubName2_in;

  @NonNull
  public final AppCompatTextView titlesubName3_in;

  @NonNull
  public final AppCompatTextView titlesubText2_in;

  @NonNull
  public final AppCompatTextView titlesubText3_in;

  /**
   * Private, so the only way to get an instance is through bind, which passes only non-null views.
   * After rootView the parameters are sorted by name, and the call in bind must list them in
   * exactly this order. Many of them share a type, so swapping two would still compile and would
   * assign the wrong views.
   */
  private ActivityInAppWeeklyBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout content,
      @NonNull ConstraintLayout footer, @NonNull ConstraintLayout header,
      @NonNull AppCompatImageView image1, @NonNull AppCompatImageView image10,
      @NonNull AppCompatImageView image11, @NonNull AppCompatImageView image2,
      @NonNull AppCompatImageView image3, @NonNull AppCompatImageView image4,
      @NonNull AppCompatImageView image5, @NonNull AppCompatImageView image6,
      @NonNull AppCompatImageView image7, @NonNull AppCompatImageView image8,
      @NonNull AppCompatImageView image9, @NonNull LinearLayout innerLayout,
      @NonNull AppCompatTextView label, @NonNull AppCompatTextView labelName_in,
      @NonNull ProgressBar progressBar, @NonNull ScrollView rootScrollView,
      @NonNull AppCompatTextView subtitle2, @NonNull AppCompatTextView subtitle3,
      @NonNull AppCompatTextView subtitle4, @NonNull AppCompatTextView subtitle5,
      @NonNull AppCompatTextView subtitle6, @NonNull AppCompatTextView subtitle7,
      @NonNull AppCompatTextView subtitle8, @NonNull AppCompatTextView subtitle9,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView titleName_in,
      @NonNull AppCompatTextView titlesubName1_in, @NonNull AppCompatTextView titlesubName2_in,
      @NonNull AppCompatTextView titlesubName3_in, @NonNull AppCompatTextView titlesubText2_in,
      @NonNull AppCompatTextView titlesubText3_in) {
    this.rootView = rootView;
    this.content = content;
    this.footer = footer;
    this.header = header;
    this.image1 = image1;
    this.image10 = image10;
    this.image11 = image11;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
    this.innerLayout = innerLayout;
    this.label = label;
    this.labelName_in = labelName_in;
    this.progressBar = progressBar;
    this.rootScrollView = rootScrollView;
    this.subtitle2 = subtitle2;
    this.subtitle3 = subtitle3;
    this.subtitle4 = subtitle4;
    this.subtitle5 = subtitle5;
    this.subtitle6 = subtitle6;
    this.subtitle7 = subtitle7;
    this.subtitle8 = subtitle8;
    this.subtitle9 = subtitle9;
    this.title = title;
    this.titleName_in = titleName_in;
    this.titlesubName1_in = titlesubName1_in;
    this.titlesubName2_in = titlesubName2_in;
    this.titlesubName3_in = titlesubName3_in;
    this.titlesubText2_in = titlesubText2_in;
    this.titlesubText3_in = titlesubText3_in;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the view given to bind, typed as ScrollView instead of the interface's View.
    return rootView;
  }

  @NonNull
  public static ActivityInAppWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the inflated root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root rather than the
    // parent. A non-null parent still supplies layout params. Attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // Both inflate overloads end here, so the missing-view checks happen in one place.
    return bind(root);
  }

  @NonNull
  public static ActivityInAppWeeklyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose id is then reported.
    int id;
    // The only normal exit from this labeled block is the return at its end. id is set again
    // before each lookup, so after a break it holds exactly the id that failed. For example, if
    // header is absent, id holds the value set just before that lookup, and none of the later
    // lookups are tried.
    missingId: {
      id = R.id.q;
      // findChildViewById searches the root's descendants for the id and yields null when none
      // matches, which the null check below tests.
      AppCompatTextView labelName_in = ViewBindings.findChildViewById(rootView, id);
      if (labelName_in == null) {
        break missingId;
      }

      id = R.id.n0;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.o0;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.x0;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.U2;
      AppCompatImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.V2;
      AppCompatImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.W2;
      AppCompatImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.X2;
      AppCompatImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.Y2;
      AppCompatImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.Z2;
      AppCompatImageView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.b3;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.f3;
      AppCompatImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = R.id.h3;
      AppCompatImageView image8 = ViewBindings.findChildViewById(rootView, id);
      if (image8 == null) {
        break missingId;
      }

      id = R.id.i3;
      AppCompatImageView image9 = ViewBindings.findChildViewById(rootView, id);
      if (image9 == null) {
        break missingId;
      }

      id = R.id.j3;
      // image11 is found before image10 here; the constructor call puts them back in its parameter
      // order.
      AppCompatImageView image11 = ViewBindings.findChildViewById(rootView, id);
      if (image11 == null) {
        break missingId;
      }

      id = R.id.k3;
      AppCompatImageView image10 = ViewBindings.findChildViewById(rootView, id);
      if (image10 == null) {
        break missingId;
      }

      id = R.id.T3;
      LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up. If the inflated root is not a ScrollView, this throws
      // ClassCastException after the lookups above have already run, instead of reporting a
      // missing id.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.V4;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.p7;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.t7;
      AppCompatTextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.v7;
      AppCompatTextView subtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle3 == null) {
        break missingId;
      }

      id = R.id.w7;
      AppCompatTextView subtitle4 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle4 == null) {
        break missingId;
      }

      id = R.id.x7;
      AppCompatTextView subtitle5 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle5 == null) {
        break missingId;
      }

      id = R.id.y7;
      AppCompatTextView subtitle6 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle6 == null) {
        break missingId;
      }

      id = R.id.z7;
      AppCompatTextView subtitle7 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle7 == null) {
        break missingId;
      }

      id = R.id.A7;
      AppCompatTextView subtitle8 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle8 == null) {
        break missingId;
      }

      id = R.id.C7;
      AppCompatTextView subtitle9 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle9 == null) {
        break missingId;
      }

      id = R.id.D7;
      AppCompatTextView titlesubName3_in = ViewBindings.findChildViewById(rootView, id);
      if (titlesubName3_in == null) {
        break missingId;
      }

      id = R.id.E7;
      AppCompatTextView titlesubText3_in = ViewBindings.findChildViewById(rootView, id);
      if (titlesubText3_in == null) {
        break missingId;
      }

      id = R.id.F7;
      AppCompatTextView titlesubName2_in = ViewBindings.findChildViewById(rootView, id);
      if (titlesubName2_in == null) {
        break missingId;
      }

      id = R.id.G7;
      AppCompatTextView titlesubText2_in = ViewBindings.findChildViewById(rootView, id);
      if (titlesubText2_in == null) {
        break missingId;
      }

      id = R.id.I7;
      AppCompatTextView titlesubName1_in = ViewBindings.findChildViewById(rootView, id);
      if (titlesubName1_in == null) {
        break missingId;
      }

      id = R.id.K7;
      AppCompatTextView titleName_in = ViewBindings.findChildViewById(rootView, id);
      if (titleName_in == null) {
        break missingId;
      }

      // Casts the root again for the rootView parameter, so the same object is passed both here
      // and as rootScrollView.
      return new ActivityInAppWeeklyBinding((ScrollView) rootView, content, footer, header, image1,
          image10, image11, image2, image3, image4, image5, image6, image7, image8, image9,
          innerLayout, label, labelName_in, progressBar, rootScrollView, subtitle2, subtitle3,
          subtitle4, subtitle5, subtitle6, subtitle7, subtitle8, subtitle9, title, titleName_in,
          titlesubName1_in, titlesubName2_in, titlesubName3_in, titlesubText2_in,
          titlesubText3_in);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers see a failed bind as an exception,
    // never as a null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
