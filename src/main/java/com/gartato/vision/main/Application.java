package com.gartato.vision.main;

import com.gartato.vision.crafter.DocumentCrafter;
import com.gartato.vision.document.Document;
import com.gartato.vision.document.DocumentSource;
import com.gartato.vision.pdf.PDDocumentSource;
import com.gartato.vision.util.JSONBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Main class for processing PDFs. */
public final class Application {

  private Application() {}

  public static void main(final String[] args) throws IOException {
    if (args.length > 0) {
      String filename = args[0];
      // Only the first argument is used, and its file extension alone decides how the stream is
      // parsed.
      try (InputStream is = new FileInputStream(filename)) {
        System.out.println(toJSON(filename, is));
      }
    } else {
      System.err.println("Usage <filename>");
      System.exit(1);
    }
  }

  /**
   * Convert a file to json.
   * 
   * @param filename filename
   * @param is InputStream
   * @return json
   * @throws UnsupportedOperationException an error has occurred
   * @throws IOException an error has occurred
   */
  public static String toJSON(final String filename, final InputStream is)
      throws UnsupportedOperationException, IOException {
    // This runs outside the try because, if loading throws, there is no source to close yet.
    DocumentSource document = loadSource(filename, is);

    try {
      Document doc = new DocumentCrafter().buildDocument(document);
      return new JSONBuilder().toJSON(doc);
    } finally {
      // loadSource either returns a new source or throws, so this check never sees null here.
      if (document != null) {
        document.close();
      }
    }
  }

  /**
   * loadSource.
   *
   * @param filename filename
   * @param is InputStream
   * @return DocumentSource
   * @throws IOException an error has occurred
   * @throws UnsupportedOperationException application error
   */
  private static DocumentSource loadSource(final String filename, final InputStream is)
      throws IOException, UnsupportedOperationException {

    // The suffix test is case-sensitive, so "form.PDF" is rejected with
    // UnsupportedOperationException.
    if (filename.endsWith(".pdf")) {
      return new PDDocumentSource(is);
    }

    throw new UnsupportedOperationException("Unsupported file format");
  }
}
