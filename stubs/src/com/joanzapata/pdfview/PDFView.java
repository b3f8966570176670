// Stand-in for the PDFView library (not served by Maven Central): no PDF is rendered; the view
// keeps the file and the page it was told to show.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
	public File file;
	public int page;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File file;
		private int page = 1;

		Configurator(File file) {
			this.file = file;
		}

		public Configurator defaultPage(int page) {
			this.page = page;
			return this;
		}

		public Configurator showMinimap(boolean showMinimap) {
			return this;
		}

		public Configurator enableSwipe(boolean swipe) {
			return this;
		}

		public void load() {
			PDFView.this.file = file;
			PDFView.this.page = page;
			invalidate();
		}
	}
}
