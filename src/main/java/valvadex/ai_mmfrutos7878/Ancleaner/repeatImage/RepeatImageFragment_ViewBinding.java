/*
 * Connects RepeatImageFragment to its layout with ButterKnife. The constructor looks up nine
 * TextViews into the fragment's fields and puts a click listener on four row views, each
 * forwarding to one fragment handler. The four row views are kept in fields only so unbind can
 * detach their listeners. Construct it with the fragment and its inflated root view, and call
 * unbind once when that view is torn down.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.repeatImage;

import android.view.View;
import android.widget.TextView;

import valvadex.ai_mmfrutos7878.Ancleaner.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RepeatImageFragment_ViewBinding implements Unbinder {
  private RepeatImageFragment target;

  private View viewRelImages;

  private View viewRelDocument;

  private View viewRelVideos;

  private View viewRelAudio;

  public RepeatImageFragment_ViewBinding(final RepeatImageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not a TextView; the
    // quoted text names the field in that error.
    target.txt_img_files = Utils.findRequiredViewAsType(source, R.id.txt_img_files, "field 'txt_img_files'", TextView.class);
    target.mTextViewImageSize = Utils.findRequiredViewAsType(source, R.id.whatsapp_images_sub_title_text, "field 'mTextViewImageSize'", TextView.class);
    target.txt_video_files = Utils.findRequiredViewAsType(source, R.id.txt_video_files, "field 'txt_video_files'", TextView.class);
    target.txt_video_size = Utils.findRequiredViewAsType(source, R.id.txt_video_size, "field 'txt_video_size'", TextView.class);
    target.txt_doc_files = Utils.findRequiredViewAsType(source, R.id.txt_doc_files, "field 'txt_doc_files'", TextView.class);
    target.txt_doc_size = Utils.findRequiredViewAsType(source, R.id.txt_doc_size, "field 'txt_doc_size'", TextView.class);
    target.txt_audio_files = Utils.findRequiredViewAsType(source, R.id.txt_audio_files, "field 'txt_audio_files'", TextView.class);
    target.txt_audio_size = Utils.findRequiredViewAsType(source, R.id.txt_audio_size, "field 'txt_audio_size'", TextView.class);
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
    // The local variable view is reused for each clickable row; the field copy on the next line is
    // what unbind later reads.
    view = Utils.findRequiredView(source, R.id.rel_images, "method 'onImageClick'");
    viewRelImages = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset it
    // posts to the main thread has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_document, "method 'onDocumentClick'");
    viewRelDocument = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDocumentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_videos, "method 'onVideoClick'");
    viewRelVideos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_audio, "method 'onAudioClick'");
    viewRelAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAudioClick();
      }
    });
  }

  @Override
  public void unbind() {
    RepeatImageFragment target = this.target;
    // Copying target to a local and nulling the field first marks the binding as cleared, so a
    // second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment instance lives on.
    target.txt_img_files = null;
    target.mTextViewImageSize = null;
    target.txt_video_files = null;
    target.txt_video_size = null;
    target.txt_doc_files = null;
    target.txt_doc_size = null;
    target.txt_audio_files = null;
    target.txt_audio_size = null;
    target.txt_total = null;

    // Removing each listener drops the anonymous class, which holds the fragment, from the view.
    viewRelImages.setOnClickListener(null);
    viewRelImages = null;
    viewRelDocument.setOnClickListener(null);
    viewRelDocument = null;
    viewRelVideos.setOnClickListener(null);
    viewRelVideos = null;
    viewRelAudio.setOnClickListener(null);
    viewRelAudio = null;
  }
}
