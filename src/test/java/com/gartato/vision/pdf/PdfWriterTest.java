/*
 * Tokenizes a page's content stream, drops the Tj token that shows Secret, then writes the
 * remaining tokens back as the page content and saves the file. Reloading the saved file and
 * extracting its text shows that the rewrite reached disk and that only Keep remains.
 */
package com.gartato.vision.pdf;

import static com.gartato.vision.TestPdfs.addPage;
import static com.gartato.vision.TestPdfs.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gartato.vision.pdf.parser.PdfToken;
import com.gartato.vision.pdf.parser.PdfTokenizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfWriterTest {

  @Test
  void pageIsRewrittenFromItsTokensWithoutTheRemovedText(@TempDir final Path dir)
      throws IOException {
    PDDocument doc = new PDDocument();
    PDPage page = addPage(doc);
    try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
      text(cs, 12, 72, 700, "Keep");
      text(cs, 12, 72, 680, "Secret");
    }

    List<PdfToken> tokens = new PdfTokenizer(page).getTokens();
    // The token is matched by its operator name and by a substring of the string form of its first
    // operand, which holds the shown text.
    tokens.removeIf(t -> "Tj".equals(t.getOperator().getName())
        && t.getOperands().get(0).toString().contains("Secret"));
    PdfWriter.write(doc, page, tokens);
    File file = dir.resolve("out.pdf").toFile();
    PdfWriter.save(doc, file);

    // Reading the saved file instead of doc checks what save wrote, not the page in memory.
    try (PDDocument saved = PDDocument.load(file)) {
      assertEquals("Keep", new PDFTextStripper().getText(saved).trim());
    }
  }
}
