/*
 * Binds the child views of one inflated layout to typed, final fields, so callers can reach each
 * control without doing their own lookups. inflate builds the view tree from R.layout.q and hands
 * its root to bind. bind looks up ninety child views by id in a fixed order and passes them, with
 * the root, to the private constructor only when every lookup has succeeded. The first missing id
 * ends the lookups and raises a NullPointerException naming that id, so no instance ever exists
 * with a null field. The root must be a RelativeLayout, and getRoot hands it back for the caller
 * to attach or display.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.hd.wallpapers.theartofdev.edmodo.cropper.CropImageView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.views.CustomEdgeImage;
import com.callerix.live.wallpaper.views.EdgeBorderLightView;
import com.callerix.live.wallpaper.views.SquareEdgeImageView;

public final class ActivityMainEdgelightBinding implements ViewBinding {
  /**
   * Holds the exact view that bind was given, cast to RelativeLayout. It stays private, and
   * callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * The five check boxes are found under R.id.d0 through R.id.h0, in the order of their numbers.
   * This class adds no listeners or state to them, so their checked state is whatever the layout
   * and the caller set.
   */
  @NonNull
  public final AppCompatCheckBox edgeCheckBox1;

  @NonNull
  public final AppCompatCheckBox edgeCheckBox2;

  @NonNull
  public final AppCompatCheckBox edgeCheckBox3;

  @NonNull
  public final AppCompatCheckBox edgeCheckBox4;

  @NonNull
  public final AppCompatCheckBox edgeCheckBox5;

  /**
   * This field and the next two are view classes from the app's views package. The binding only
   * holds references to them, so their drawing and state belong to those classes and to whoever
   * uses the binding.
   */
  @NonNull
  public final EdgeBorderLightView edgeBorderLightView;

  /**
   * Found under R.id.H1. Like the other custom view fields, its declared type must match the class
   * the layout places under that id, or bind fails at the assignment.
   */
  @NonNull
  public final CustomEdgeImage customEdgeImage;

  /**
   * The six SquareEdgeImageView fields are found under R.id.K1 through R.id.P1, checked from 1 to
   * 6. If several are absent, the exception names only the lowest-numbered one, because the
   * lookups stop at the first miss.
   */
  @NonNull
  public final SquareEdgeImageView squareEdgeImage1;

  @NonNull
  public final SquareEdgeImageView squareEdgeImage2;

  @NonNull
  public final SquareEdgeImageView squareEdgeImage3;

  @NonNull
  public final SquareEdgeImageView squareEdgeImage4;

  @NonNull
  public final SquareEdgeImageView squareEdgeImage5;

  @NonNull
  public final SquareEdgeImageView squareEdgeImage6;

  @NonNull
  public final ImageView overlayImage;

  /**
   * Typed from the imported cropper package. It is bound like any other child, with no setup of
   * its own in this class.
   */
  @NonNull
  public final CropImageView cropImageView;

  /**
   * The thirty-one imageButton fields are plain ImageView instances found under R.id.Y1 and then
   * R.id.d2 through R.id.G2. This class sets no click listeners on them, so any button behavior
   * must be wired by whoever holds the binding.
   */
  @NonNull
  public final ImageView imageButton1;

  @NonNull
  public final ImageView imageButton2;

  @NonNull
  public final ImageView imageButton3;

  @NonNull
  public final ImageView imageButton4;

  @NonNull
  public final ImageView imageButton5;

  @NonNull
  public final ImageView imageButton6;

  @NonNull
  public final ImageView imageButton7;

  @NonNull
  public final ImageView imageButton8;

  @NonNull
  public final ImageView imageButton9;

  @NonNull
  public final ImageView imageButton10;

  @NonNull
  public final ImageView imageButton11;

  @NonNull
  public final ImageView imageButton12;

  @NonNull
  public final ImageView imageButton13;

  @NonNull
  public final ImageView imageButton14;

  @NonNull
  public final ImageView imageButton15;

  @NonNull
  public final ImageView imageButton16;

  @NonNull
  public final ImageView imageButton17;

  @NonNull
  public final ImageView imageButton18;

  @NonNull
  public final ImageView imageButton19;

  @NonNull
  public final ImageView imageButton20;

  @NonNull
  public final ImageView imageButton21;

  @NonNull
  public final ImageView imageButton22;

  @NonNull
  public final ImageView imageButton23;

  @NonNull
  public final ImageView imageButton24;

  @NonNull
  public final ImageView imageButton25;

  @NonNull
  public final ImageView imageButton26;

  @NonNull
  public final ImageView imageButton27;

  @NonNull
  public final ImageView imageButton28;

  @NonNull
  public final ImageView imageButton29;

  @NonNull
  public final ImageView imageButton30;

  @NonNull
  public final ImageView imageButton31;

  /**
   * panelLayout1 through panelLayout13 are LinearLayout containers found under the ids from b4 to
   * o4. panelLayout14 is declared, looked up and passed separately, last of all.
   */
  @NonNull
  public final LinearLayout panelLayout1;

  @NonNull
  public final LinearLayout panelLayout2;

  @NonNull
  public final LinearLayout panelLayout3;

  @NonNull
  public final LinearLayout panelLayout4;

  @NonNull
  public final LinearLayout panelLayout5;

  @NonNull
  public final LinearLayout panelLayout6;

  @NonNull
  public final LinearLayout panelLayout7;

  @NonNull
  public final LinearLayout panelLayout8;

  @NonNull
  public final LinearLayout panelLayout9;

  @NonNull
  public final LinearLayout panelLayout10;

  @NonNull
  public final LinearLayout panelLayout11;

  @NonNull
  public final LinearLayout panelLayout12;

  @NonNull
  public final LinearLayout panelLayout13;

  /**
   * The eighteen SeekBar fields come from R.id.N5 through R.id.e6. Their ranges and progress come
   * from the layout or the caller, since this class neither reads nor writes them.
   */
  @NonNull
  public final SeekBar seekBar1;

  @NonNull
  public final SeekBar seekBar2;

  @NonNull
  public final SeekBar seekBar3;

  @NonNull
  public final SeekBar seekBar4;

  @NonNull
  public final SeekBar seekBar5;

  @NonNull
  public final SeekBar seekBar6;

  @NonNull
  public final SeekBar seekBar7;

  @NonNull
  public final SeekBar seekBar8;

  @NonNull
  public final SeekBar seekBar9;

  @NonNull
  public final SeekBar seekBar10;

  @NonNull
  public final SeekBar seekBar11;

  @NonNull
  public final SeekBar seekBar12;

  @NonNull
  public final SeekBar seekBar13;

  @NonNull
  public final SeekBar seekBar14;

  @NonNull
  public final SeekBar seekBar15;

  @NonNull
  public final SeekBar seekBar16;

  @NonNull
  public final SeekBar seekBar17;

  @NonNull
  public final SeekBar seekBar18;

  /**
   * A single ScrollView under R.id.J6. It sits between the seek bars and the switches in bind's
   * lookup order.
   */
  @NonNull
  public final ScrollView scrollContainer;

  /**
   * These are three platform android.widget.Switch widgets, not an AppCompat variant, found under
   * R.id.L6, R.id.M6 and R.id.N6.
   */
  @NonNull
  public final Switch switch1;

  @NonNull
  public final Switch switch2;

  @NonNull
  public final Switch switch3;

  /**
   * The seven TextView labels come from R.id.s8 through R.id.a9. This class sets no text on them.
   */
  @NonNull
  public final TextView textLabel1;

  @NonNull
  public final TextView textLabel2;

  @NonNull
  public final TextView textLabel3;

  @NonNull
  public final TextView textLabel4;

  @NonNull
  public final TextView textLabel5;

  @NonNull
  public final TextView textLabel6;

  @NonNull
  public final TextView textLabel7;

  /**
   * Declared after the labels and looked up last in bind, under R.id.o9, so it is also the final
   * constructor argument. If it alone is absent, every other lookup has already succeeded before
   * the exception is thrown.
   */
  @NonNull
  public final LinearLayout panelLayout14;

  /**
   * Private so that bind is the only way to build an instance, which keeps the no-null guarantee.
   * The arguments are positional and many share a type, so this parameter order, the field
   * assignments and the call in bind must stay in step. Swapping two ImageView or SeekBar
   * arguments would still compile but would attach the wrong view to a field.
   */
  private ActivityMainEdgelightBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView thumbnailImage, @NonNull AppCompatCheckBox edgeCheckBox1,
      @NonNull AppCompatCheckBox edgeCheckBox2, @NonNull AppCompatCheckBox edgeCheckBox3,
      @NonNull AppCompatCheckBox edgeCheckBox4, @NonNull AppCompatCheckBox edgeCheckBox5,
      @NonNull EdgeBorderLightView edgeBorderLightView, @NonNull CustomEdgeImage customEdgeImage,
      @NonNull SquareEdgeImageView squareEdgeImage1, @NonNull SquareEdgeImageView squareEdgeImage2,
      @NonNull SquareEdgeImageView squareEdgeImage3, @NonNull SquareEdgeImageView squareEdgeImage4,
      @NonNull SquareEdgeImageView squareEdgeImage5, @NonNull SquareEdgeImageView squareEdgeImage6,
      @NonNull ImageView overlayImage, @NonNull CropImageView cropImageView,
      @NonNull ImageView imageButton1, @NonNull ImageView imageButton2,
      @NonNull ImageView imageButton3, @NonNull ImageView imageButton4,
      @NonNull ImageView imageButton5, @NonNull ImageView imageButton6,
      @NonNull ImageView imageButton7, @NonNull ImageView imageButton8,
      @NonNull ImageView imageButton9, @NonNull ImageView imageButton10,
      @NonNull ImageView imageButton11, @NonNull ImageView imageButton12,
      @NonNull ImageView imageButton13, @NonNull ImageView imageButton14,
      @NonNull ImageView imageButton15, @NonNull ImageView imageButton16,
      @NonNull ImageView imageButton17, @NonNull ImageView imageButton18,
      @NonNull ImageView imageButton19, @NonNull ImageView imageButton20,
      @NonNull ImageView imageButton21, @NonNull ImageView imageButton22,
      @NonNull ImageView imageButton23, @NonNull ImageView imageButton24,
      @NonNull ImageView imageButton25, @NonNull ImageView imageButton26,
      @NonNull ImageView imageButton27, @NonNull ImageView imageButton28,
      @NonNull ImageView imageButton29, @NonNull ImageView imageButton30,
      @NonNull ImageView imageButton31, @NonNull LinearLayout panelLayout1,
      @NonNull LinearLayout panelLayout2, @NonNull LinearLayout panelLayout3,
      @NonNull LinearLayout panelLayout4, @NonNull LinearLayout panelLayout5,
      @NonNull LinearLayout panelLayout6, @NonNull LinearLayout panelLayout7,
      @NonNull LinearLayout panelLayout8, @NonNull LinearLayout panelLayout9,
      @NonNull LinearLayout panelLayout10, @NonNull LinearLayout panelLayout11,
      @NonNull LinearLayout panelLayout12, @NonNull LinearLayout panelLayout13,
      @NonNull SeekBar seekBar1, @NonNull SeekBar seekBar2, @NonNull SeekBar seekBar3,
      @NonNull SeekBar seekBar4, @NonNull SeekBar seekBar5, @NonNull SeekBar seekBar6,
      @NonNull SeekBar seekBar7, @NonNull SeekBar seekBar8, @NonNull SeekBar seekBar9,
      @NonNull SeekBar seekBar10, @NonNull SeekBar seekBar11, @NonNull SeekBar seekBar12,
      @NonNull SeekBar seekBar13, @NonNull SeekBar seekBar14, @NonNull SeekBar seekBar15,
      @NonNull SeekBar seekBar16, @NonNull SeekBar seekBar17, @NonNull SeekBar seekBar18,
      @NonNull ScrollView scrollContainer, @NonNull Switch switch1, @NonNull Switch switch2,
      @NonNull Switch switch3, @NonNull TextView textLabel1, @NonNull TextView textLabel2,
      @NonNull TextView textLabel3, @NonNull TextView textLabel4, @NonNull TextView textLabel5,
      @NonNull TextView textLabel6, @NonNull TextView textLabel7,
      @NonNull LinearLayout panelLayout14) {
    // The root parameter is named rootView but stored as rootLayout. It is the same object that
    // bind received and cast.
    this.rootLayout = rootView;
    this.thumbnailImage = thumbnailImage;
    this.edgeCheckBox1 = edgeCheckBox1;
    this.edgeCheckBox2 = edgeCheckBox2;
    this.edgeCheckBox3 = edgeCheckBox3;
    this.edgeCheckBox4 = edgeCheckBox4;
    this.edgeCheckBox5 = edgeCheckBox5;
    this.edgeBorderLightView = edgeBorderLightView;
    this.customEdgeImage = customEdgeImage;
    this.squareEdgeImage1 = squareEdgeImage1;
    this.squareEdgeImage2 = squareEdgeImage2;
    this.squareEdgeImage3 = squareEdgeImage3;
    this.squareEdgeImage4 = squareEdgeImage4;
    this.squareEdgeImage5 = squareEdgeImage5;
    this.squareEdgeImage6 = squareEdgeImage6;
    this.overlayImage = overlayImage;
    this.cropImageView = cropImageView;
    this.imageButton1 = imageButton1;
    this.imageButton2 = imageButton2;
    this.imageButton3 = imageButton3;
    this.imageButton4 = imageButton4;
    this.imageButton5 = imageButton5;
    this.imageButton6 = imageButton6;
    this.imageButton7 = imageButton7;
    this.imageButton8 = imageButton8;
    this.imageButton9 = imageButton9;
    this.imageButton10 = imageButton10;
    this.imageButton11 = imageButton11;
    this.imageButton12 = imageButton12;
    this.imageButton13 = imageButton13;
    this.imageButton14 = imageButton14;
    this.imageButton15 = imageButton15;
    this.imageButton16 = imageButton16;
    this.imageButton17 = imageButton17;
    this.imageButton18 = imageButton18;
    this.imageButton19 = imageButton19;
    this.imageButton20 = imageButton20;
    this.imageButton21 = imageButton21;
    this.imageButton22 = imageButton22;
    this.imageButton23 = imageButton23;
    this.imageButton24 = imageButton24;
    this.imageButton25 = imageButton25;
    this.imageButton26 = imageButton26;
    this.imageButton27 = imageButton27;
    this.imageButton28 = imageButton28;
    this.imageButton29 = imageButton29;
    this.imageButton30 = imageButton30;
    this.imageButton31 = imageButton31;
    this.panelLayout1 = panelLayout1;
    this.panelLayout2 = panelLayout2;
    this.panelLayout3 = panelLayout3;
    this.panelLayout4 = panelLayout4;
    this.panelLayout5 = panelLayout5;
    this.panelLayout6 = panelLayout6;
    this.panelLayout7 = panelLayout7;
    this.panelLayout8 = panelLayout8;
    this.panelLayout9 = panelLayout9;
    this.panelLayout10 = panelLayout10;
    this.panelLayout11 = panelLayout11;
    this.panelLayout12 = panelLayout12;
    this.panelLayout13 = panelLayout13;
    this.seekBar1 = seekBar1;
    this.seekBar2 = seekBar2;
    this.seekBar3 = seekBar3;
    this.seekBar4 = seekBar4;
    this.seekBar5 = seekBar5;
    this.seekBar6 = seekBar6;
    this.seekBar7 = seekBar7;
    this.seekBar8 = seekBar8;
    this.seekBar9 = seekBar9;
    this.seekBar10 = seekBar10;
    this.seekBar11 = seekBar11;
    this.seekBar12 = seekBar12;
    this.seekBar13 = seekBar13;
    this.seekBar14 = seekBar14;
    this.seekBar15 = seekBar15;
    this.seekBar16 = seekBar16;
    this.seekBar17 = seekBar17;
    this.seekBar18 = seekBar18;
    this.scrollContainer = scrollContainer;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.textLabel1 = textLabel1;
    this.textLabel2 = textLabel2;
    this.textLabel3 = textLabel3;
    this.textLabel4 = textLabel4;
    this.textLabel5 = textLabel5;
    this.textLabel6 = textLabel6;
    this.textLabel7 = textLabel7;
    this.panelLayout14 = panelLayout14;
  }

  /**
   * Narrows ViewBinding's getRoot return type from View to RelativeLayout. The narrowing holds
   * because bind has already cast the root to that type before constructing.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Convenience form with no parent. The root is inflated without layout params from any container
   * and left unattached, so the caller must add getRoot to a parent or window itself.
   */
  @NonNull
  public static ActivityMainEdgelightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the tree and binds it in one step. When attachToParent is true, parent must be
   * non-null, because it receives addView.
   */
  @NonNull
  public static ActivityMainEdgelightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With true,
    // LayoutInflater would return the parent instead of the inflated root, and bind would search
    // and cast the wrong view. Passing parent still lets the inflater create layout params that
    // suit it.
    View root = inflater.inflate(R.layout.q, parent, false);
    // Attaching is done by hand after inflation, so root is always the layout's own top view
    // whether or not it gets added.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the layout lacks any required id. With attachToParent true, the root has then
    // already been added to parent before the exception propagates.
    return bind(root);
  }

  /**
   * Works on an already inflated tree, so it also serves views inflated elsewhere. The root must
   * be a RelativeLayout containing every id looked up below.
   */
  @NonNull
  public static ActivityMainEdgelightBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure below can name the missing view.
    int id;
    // A labeled block replaces a chain of nested ifs. Each failed lookup breaks to the code after
    // the block, where id still holds the id that failed. The success path returns from inside the
    // block, so control reaches the throw only on a miss.
    missingId: {
      id = R.id.Q;
      // Lookups run strictly in this order and stop at the first null. For example, if R.id.Q is
      // found but R.id.d0 is absent, id holds R.id.d0 at the break and the exception names it,
      // even if later ids are missing too.
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.d0;
      AppCompatCheckBox edgeCheckBox1 = ViewBindings.findChildViewById(rootView, id);
      if (edgeCheckBox1 == null) {
        break missingId;
      }

      id = R.id.e0;
      AppCompatCheckBox edgeCheckBox2 = ViewBindings.findChildViewById(rootView, id);
      if (edgeCheckBox2 == null) {
        break missingId;
      }

      id = R.id.f0;
      AppCompatCheckBox edgeCheckBox3 = ViewBindings.findChildViewById(rootView, id);
      if (edgeCheckBox3 == null) {
        break missingId;
      }

      id = R.id.g0;
      AppCompatCheckBox edgeCheckBox4 = ViewBindings.findChildViewById(rootView, id);
      if (edgeCheckBox4 == null) {
        break missingId;
      }

      id = R.id.h0;
      AppCompatCheckBox edgeCheckBox5 = ViewBindings.findChildViewById(rootView, id);
      if (edgeCheckBox5 == null) {
        break missingId;
      }

      id = R.id.R0;
      // findChildViewById is generic, and its result type comes from the variable being assigned.
      // A view of some other class under this id throws ClassCastException at this assignment
      // instead of taking the missing-id path.
      EdgeBorderLightView edgeBorderLightView = ViewBindings.findChildViewById(rootView, id);
      if (edgeBorderLightView == null) {
        break missingId;
      }

      id = R.id.H1;
      CustomEdgeImage customEdgeImage = ViewBindings.findChildViewById(rootView, id);
      if (customEdgeImage == null) {
        break missingId;
      }

      id = R.id.K1;
      SquareEdgeImageView squareEdgeImage1 = ViewBindings.findChildViewById(rootView, id);
      if (squareEdgeImage1 == null) {
        break missingId;
      }

      id = R.id.L1;
      SquareEdgeImageView squareEdgeImage2 = ViewBindings.findChildViewById(rootView, id);
      if (squareEdgeImage2 == null) {
        break missingId;
      }

      id = R.id.M1;
      SquareEdgeImageView squareEdgeImage3 = ViewBindings.findChildViewById(rootView, id);
      if (squareEdgeImage3 == null) {
        break missingId;
      }

      id = R.id.N1;
      SquareEdgeImageView squareEdgeImage4 = ViewBindings.findChildViewById(rootView, id);
      if (squareEdgeImage4 == null) {
        break missingId;
      }

      id = R.id.O1;
      SquareEdgeImageView squareEdgeImage5 = ViewBindings.findChildViewById(rootView, id);
      if (squareEdgeImage5 == null) {
        break missingId;
      }

      id = R.id.P1;
      SquareEdgeImageView squareEdgeImage6 = ViewBindings.findChildViewById(rootView, id);
      if (squareEdgeImage6 == null) {
        break missingId;
      }

      id = R.id.Q1;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.R1;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.Y1;
      // The thirty-one image lookups start here with R.id.Y1 and continue with d2 to G2. One
      // missing id among them stops every lookup after it, including the panels, seek bars,
      // switches and labels.
      ImageView imageButton1 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton1 == null) {
        break missingId;
      }

      id = R.id.d2;
      ImageView imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.e2;
      ImageView imageButton3 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton3 == null) {
        break missingId;
      }

      id = R.id.f2;
      ImageView imageButton4 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton4 == null) {
        break missingId;
      }

      id = R.id.g2;
      ImageView imageButton5 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton5 == null) {
        break missingId;
      }

      id = R.id.h2;
      ImageView imageButton6 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton6 == null) {
        break missingId;
      }

      id = R.id.i2;
      ImageView imageButton7 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton7 == null) {
        break missingId;
      }

      id = R.id.j2;
      ImageView imageButton8 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton8 == null) {
        break missingId;
      }

      id = R.id.k2;
      ImageView imageButton9 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton9 == null) {
        break missingId;
      }

      id = R.id.l2;
      ImageView imageButton10 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton10 == null) {
        break missingId;
      }

      id = R.id.m2;
      ImageView imageButton11 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton11 == null) {
        break missingId;
      }

      id = R.id.n2;
      ImageView imageButton12 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton12 == null) {
        break missingId;
      }

      id = R.id.o2;
      ImageView imageButton13 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton13 == null) {
        break missingId;
      }

      id = R.id.p2;
      ImageView imageButton14 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton14 == null) {
        break missingId;
      }

      id = R.id.q2;
      ImageView imageButton15 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton15 == null) {
        break missingId;
      }

      id = R.id.r2;
      ImageView imageButton16 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton16 == null) {
        break missingId;
      }

      id = R.id.s2;
      ImageView imageButton17 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton17 == null) {
        break missingId;
      }

      id = R.id.t2;
      ImageView imageButton18 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton18 == null) {
        break missingId;
      }

      id = R.id.u2;
      ImageView imageButton19 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton19 == null) {
        break missingId;
      }

      id = R.id.v2;
      ImageView imageButton20 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton20 == null) {
        break missingId;
      }

      id = R.id.w2;
      ImageView imageButton21 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton21 == null) {
        break missingId;
      }

      id = R.id.x2;
      ImageView imageButton22 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton22 == null) {
        break missingId;
      }

      id = R.id.y2;
      ImageView imageButton23 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton23 == null) {
        break missingId;
      }

      id = R.id.z2;
      ImageView imageButton24 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton24 == null) {
        break missingId;
      }

      id = R.id.A2;
      ImageView imageButton25 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton25 == null) {
        break missingId;
      }

      id = R.id.B2;
      ImageView imageButton26 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton26 == null) {
        break missingId;
      }

      id = R.id.C2;
      ImageView imageButton27 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton27 == null) {
        break missingId;
      }

      id = R.id.D2;
      ImageView imageButton28 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton28 == null) {
        break missingId;
      }

      id = R.id.E2;
      ImageView imageButton29 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton29 == null) {
        break missingId;
      }

      id = R.id.F2;
      ImageView imageButton30 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton30 == null) {
        break missingId;
      }

      id = R.id.G2;
      ImageView imageButton31 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton31 == null) {
        break missingId;
      }

      id = R.id.b4;
      // No field here is optional. Each container and control from this point on still needs a
      // match before the constructor can run.
      LinearLayout panelLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout1 == null) {
        break missingId;
      }

      id = R.id.c4;
      LinearLayout panelLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout2 == null) {
        break missingId;
      }

      id = R.id.d4;
      LinearLayout panelLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout3 == null) {
        break missingId;
      }

      id = R.id.e4;
      LinearLayout panelLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout4 == null) {
        break missingId;
      }

      id = R.id.f4;
      LinearLayout panelLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout5 == null) {
        break missingId;
      }

      id = R.id.g4;
      LinearLayout panelLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout6 == null) {
        break missingId;
      }

      id = R.id.h4;
      LinearLayout panelLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout7 == null) {
        break missingId;
      }

      id = R.id.i4;
      LinearLayout panelLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout8 == null) {
        break missingId;
      }

      id = R.id.j4;
      LinearLayout panelLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout9 == null) {
        break missingId;
      }

      id = R.id.k4;
      LinearLayout panelLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout10 == null) {
        break missingId;
      }

      id = R.id.l4;
      LinearLayout panelLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout11 == null) {
        break missingId;
      }

      id = R.id.n4;
      LinearLayout panelLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout12 == null) {
        break missingId;
      }

      id = R.id.o4;
      LinearLayout panelLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout13 == null) {
        break missingId;
      }

      id = R.id.N5;
      SeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar1 == null) {
        break missingId;
      }

      id = R.id.O5;
      SeekBar seekBar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar2 == null) {
        break missingId;
      }

      id = R.id.P5;
      SeekBar seekBar3 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar3 == null) {
        break missingId;
      }

      id = R.id.Q5;
      SeekBar seekBar4 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar4 == null) {
        break missingId;
      }

      id = R.id.R5;
      SeekBar seekBar5 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar5 == null) {
        break missingId;
      }

      id = R.id.S5;
      SeekBar seekBar6 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar6 == null) {
        break missingId;
      }

      id = R.id.T5;
      SeekBar seekBar7 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar7 == null) {
        break missingId;
      }

      id = R.id.U5;
      SeekBar seekBar8 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar8 == null) {
        break missingId;
      }

      id = R.id.V5;
      SeekBar seekBar9 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar9 == null) {
        break missingId;
      }

      id = R.id.W5;
      SeekBar seekBar10 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar10 == null) {
        break missingId;
      }

      id = R.id.X5;
      SeekBar seekBar11 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar11 == null) {
        break missingId;
      }

      id = R.id.Y5;
      SeekBar seekBar12 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar12 == null) {
        break missingId;
      }

      id = R.id.Z5;
      SeekBar seekBar13 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar13 == null) {
        break missingId;
      }

      id = R.id.a6;
      SeekBar seekBar14 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar14 == null) {
        break missingId;
      }

      id = R.id.b6;
      SeekBar seekBar15 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar15 == null) {
        break missingId;
      }

      id = R.id.c6;
      SeekBar seekBar16 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar16 == null) {
        break missingId;
      }

      id = R.id.d6;
      SeekBar seekBar17 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar17 == null) {
        break missingId;
      }

      id = R.id.e6;
      SeekBar seekBar18 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar18 == null) {
        break missingId;
      }

      id = R.id.J6;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.L6;
      Switch switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.M6;
      Switch switch2 = ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      id = R.id.N6;
      Switch switch3 = ViewBindings.findChildViewById(rootView, id);
      if (switch3 == null) {
        break missingId;
      }

      id = R.id.s8;
      TextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel1 == null) {
        break missingId;
      }

      id = R.id.v8;
      TextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel2 == null) {
        break missingId;
      }

      id = R.id.G8;
      TextView textLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel3 == null) {
        break missingId;
      }

      id = R.id.I8;
      TextView textLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel4 == null) {
        break missingId;
      }

      id = R.id.K8;
      TextView textLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel5 == null) {
        break missingId;
      }

      id = R.id.P8;
      TextView textLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel6 == null) {
        break missingId;
      }

      id = R.id.a9;
      TextView textLabel7 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel7 == null) {
        break missingId;
      }

      id = R.id.o9;
      LinearLayout panelLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout14 == null) {
        break missingId;
      }

      // Reached only after all ninety lookups succeed. The cast requires the layout's root to be a
      // RelativeLayout; any other root type throws ClassCastException here, after every child was
      // already found.
      return new ActivityMainEdgelightBinding((RelativeLayout) rootView, thumbnailImage,
          edgeCheckBox1, edgeCheckBox2, edgeCheckBox3, edgeCheckBox4, edgeCheckBox5,
          edgeBorderLightView, customEdgeImage, squareEdgeImage1, squareEdgeImage2,
          squareEdgeImage3, squareEdgeImage4, squareEdgeImage5, squareEdgeImage6, overlayImage,
          cropImageView, imageButton1, imageButton2, imageButton3, imageButton4, imageButton5,
          imageButton6, imageButton7, imageButton8, imageButton9, imageButton10, imageButton11,
          imageButton12, imageButton13, imageButton14, imageButton15, imageButton16, imageButton17,
          imageButton18, imageButton19, imageButton20, imageButton21, imageButton22, imageButton23,
          imageButton24, imageButton25, imageButton26, imageButton27, imageButton28, imageButton29,
          imageButton30, imageButton31, panelLayout1, panelLayout2, panelLayout3, panelLayout4,
          panelLayout5, panelLayout6, panelLayout7, panelLayout8, panelLayout9, panelLayout10,
          panelLayout11, panelLayout12, panelLayout13, seekBar1, seekBar2, seekBar3, seekBar4,
          seekBar5, seekBar6, seekBar7, seekBar8, seekBar9, seekBar10, seekBar11, seekBar12,
          seekBar13, seekBar14, seekBar15, seekBar16, seekBar17, seekBar18, scrollContainer,
          switch1, switch2, switch3, textLabel1, textLabel2, textLabel3, textLabel4, textLabel5,
          textLabel6, textLabel7, panelLayout14);
    }
    // Turns the last attempted id into its full resource name for the message. id is assigned
    // before every break, so here it always names the lookup that just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view ends binding with this exception, and no partial binding is
    // returned. Callers therefore never receive an instance with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
