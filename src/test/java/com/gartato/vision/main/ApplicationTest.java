/*
 * Builds small PDFs in memory with the TestPdfs helpers, runs each one through Application.toJSON
 * and checks the JSON tree that comes back. Every test except the last goes through run, which
 * serializes the document and parses the output with Jackson. Most tests then compare page 1 as a
 * whole through sections, which turns each section's content array into one line of compact JSON.
 * In the expected strings, object keys appear in alphabetical order, so the tests depend on the
 * exact order in which toJSON writes them. The last test also starts the main class in a separate
 * JVM to check the usage error.
 */
package com.gartato.vision.main;

import static com.gartato.vision.TestPdfs.addPage;
import static com.gartato.vision.TestPdfs.grid;
import static com.gartato.vision.TestPdfs.text;
import static com.gartato.vision.TestPdfs.toStream;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.jupiter.api.Test;

class ApplicationTest {

  /**
   * Passes the document through TestPdfs.toStream under a name ending in .pdf. The last test shows
   * that toJSON refuses a .txt name.
   */
  private static JsonNode run(final PDDocument doc) throws IOException {
    return new ObjectMapper().readTree(Application.toJSON("in.pdf", toStream(doc)));
  }

  /** The contents of every section of page 1, one string per section. */
  private static String sections(final JsonNode json) {
    StringBuilder sb = new StringBuilder();
    // The argument to at is a JSON Pointer. If page 1 has no sections, the pointer gives a missing
    // node, the loop runs zero times and the result is an empty string.
    for (JsonNode section : json.at("/pages/0/sections")) {
      // Appending the node writes its compact JSON, so each line reads like
      // [{"fontsize":12,"text":"Sales grew.","type":"text"}] and a whole page can be compared as
      // one string.
      sb.append(section.get("content")).append('\n');
    }
    return sb.toString();
  }

  @Test
  void plainTextBecomesTextSectionsOnNumberedPages() throws IOException {
    PDDocument doc = new PDDocument();
    try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
      text(cs, 20, 72, 720, "Annual Report");
      text(cs, 12, 72, 690, "Sales grew.");
    }
    try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
      text(cs, 12, 72, 720, "Second page.");
    }

    JsonNode json = run(doc);

    assertEquals("Annual Report", json.get("name").asText());
    assertEquals(1, json.get("version").asInt());
    // UUID.fromString throws IllegalArgumentException on a malformed id, so this line is what
    // asserts that the id is a UUID.
    UUID.fromString(json.get("id").asText());
    assertEquals(1, json.at("/pages/0/number").asInt());
    assertEquals(2, json.at("/pages/1/number").asInt());
    assertEquals("[{\"fontsize\":20,\"text\":\"Annual Report\",\"type\":\"text\"},"
        + "{\"fontsize\":12,\"text\":\"Sales grew.\",\"type\":\"text\"}]\n", sections(json));
    assertEquals("Second page.", json.at("/pages/1/sections/0/content/0/text").asText());
  }

  @Test
  void formFieldsBecomeFieldContents() throws IOException {
    // Five fields of different kinds each get one widget to the right of a plain-text label. The
    // test checks how each field kind is described and that text lying under a widget is left out.
    PDDocument doc = new PDDocument();
    PDPage page = addPage(doc);
    PDAcroForm form = new PDAcroForm(doc);
    doc.getDocumentCatalog().setAcroForm(form);
    PDResources resources = new PDResources();
    resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
    form.setDefaultResources(resources);
    // Calling setValue on the text and choice fields builds widget appearances, which needs this
    // default appearance and the Helv font resource it names. In PDF, a Tf size of 0 means the
    // text is sized automatically.
    form.setDefaultAppearance("/Helv 0 Tf 0 g");

    PDTextField name = new PDTextField(form);
    name.setPartialName("name");
    name.setRequired(true);
    PDComboBox country = new PDComboBox(form);
    country.setPartialName("country");
    country.setOptions(Arrays.asList("Chile", "Peru"));
    PDListBox fruits = new PDListBox(form);
    fruits.setPartialName("fruits");
    fruits.setMultiSelect(true);
    fruits.setOptions(Arrays.asList("Apple", "Fig", "Kiwi"));
    PDCheckBox agree = new PDCheckBox(form);
    agree.setPartialName("agree");
    PDSignatureField sign = new PDSignatureField(form);
    sign.setPartialName("sign");

    PDField[] fields = {name, country, fruits, agree, sign};
    try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
      for (int i = 0; i < fields.length; i++) {
        // Labels sit at y 704, 664, 624, 584 and 544. Each is 4 points above the bottom of its
        // widget's band and to the left of the widget's x 200 start.
        text(cs, 10, 72, 704 - i * 40, "Label " + fields[i].getPartialName());
      }
      // This text is drawn at (210, 704), inside the name widget's box from (200, 700) to (350,
      // 718), and the test expects it to be absent from the output.
      text(cs, 10, 210, 704, "covered");
    }
    for (int i = 0; i < fields.length; i++) {
      PDAnnotationWidget widget = fields[i].getWidgets().get(0);
      // PDRectangle takes x, y, width and height, so field i spans x 200 to 350 and y 700 - 40i to
      // 718 - 40i.
      widget.setRectangle(new PDRectangle(200, 700 - i * 40, 150, 18));
      widget.setPage(page);
      page.getAnnotations().add(widget);
      form.getFields().add(fields[i]);
    }
    name.setValue("Alice");
    country.setValue("Peru");
    fruits.setValue(Arrays.asList("Apple", "Kiwi"));

    String json = sections(run(doc));

    // setRequired(true) shows up as required "immediate", and fields left unset show "optional".
    // Options come out as label/value pairs, with both parts taken from the option string.
    assertTrue(json.contains("{\"name\":\"name\",\"required\":\"immediate\",\"type\":\"input\","
        + "\"value\":\"Alice\"}"), json);
    assertTrue(json.contains("{\"name\":\"country\",\"options\":[{\"label\":\"Chile\",\"value\":"
        + "\"Chile\"},{\"label\":\"Peru\",\"value\":\"Peru\"}],\"required\":\"optional\","
        + "\"type\":\"input\",\"value\":\"Peru\"}"), json);
    // A multi-select list box reports multiplevalues true and gives its selection in a values
    // array in place of a single value.
    assertTrue(json.contains("{\"multiplevalues\":true,\"name\":\"fruits\",\"required\":"
        + "\"optional\",\"type\":\"input\",\"values\":[\"Apple\",\"Kiwi\"]}"), json);
    assertTrue(json.contains("\"name\":\"agree\""), json);
    assertTrue(json.contains("\"name\":\"sign\",\"required\":\"optional\",\"type\":\"signature\""),
        json);
    assertTrue(json.contains("Label agree"), json);
    assertFalse(json.contains("covered"), json);
  }

  @Test
  void ruledTableBecomesTextTableBetweenItsHeadingAndSentence() throws IOException {
    // A 16-point heading, a 3 by 3 ruled grid and a closing sentence must come out as three
    // sections in page order. The grid becomes a texttable whose rows hold plain strings.
    PDDocument doc = new PDDocument();
    try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
      text(cs, 16, 72, 720, "Price List");
      grid(cs, 72, 700, 100, 3, 3, 20);
      String[][] cells = {{"Item", "Qty", "Price"}, {"Apple", "3", "1.20"}, {"Pear", "5", "2.10"}};
      for (int r = 0; r < 3; r++) {
        for (int c = 0; c < 3; c++) {
          // Cell text starts 4 points right of x 72 plus 100 per column, and 14 points below y 700
          // less 20 per row, matching the 100 and 20 passed to grid.
          text(cs, 10, 76 + c * 100, 686 - r * 20, cells[r][c]);
        }
      }
      text(cs, 10, 72, 600, "Prices include tax.");
    }

    assertEquals("[{\"fontsize\":16,\"text\":\"Price List\",\"type\":\"text\"}]\n"
        + "[{\"data\":[[\"Item\",\"Qty\",\"Price\"],[\"Apple\",\"3\",\"1.20\"],"
        + "[\"Pear\",\"5\",\"2.10\"]],\"type\":\"texttable\"}]\n"
        + "[{\"fontsize\":10,\"text\":\"Prices include tax.\",\"type\":\"text\"}]\n",
        sections(run(doc)));

    PDDocument ruled = new PDDocument();
    try (PDPageContentStream cs = new PDPageContentStream(ruled, addPage(ruled))) {
      grid(cs, 72, 700, 100, 2, 2, 20);
      // An extra horizontal rule at y 678 crosses the first column only, between the header text
      // at y 686 and the row text at y 666.
      cs.moveTo(72, 678);
      cs.lineTo(172, 678);
      cs.stroke();
      text(cs, 10, 76, 686, "Item");
      text(cs, 10, 176, 686, "Qty");
      text(cs, 10, 76, 666, "Apple");
      text(cs, 10, 176, 666, "3");
    }

    // The extraction runs on another thread and fails after 30 seconds, so a layout that keeps the
    // table search from finishing fails the test instead of hanging it.
    JsonNode json = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> run(ruled));
    // findValuesAsText collects every text field under data, so this only checks that the four
    // words appear in reading order, whatever shape the cells take here.
    assertEquals("[Item, Qty, Apple, 3]",
        json.at("/pages/0/sections/0/content/0/data").findValuesAsText("text").toString());
  }

  @Test
  void ruledTablesSideBySideAreBothFoundAndMerged() throws IOException {
    PDDocument doc = new PDDocument();
    // Two 2 by 2 grids with equal column counts stand side by side. The expected texttable stacks
    // the right table's rows under the left table's rows. The cell left empty at (304, 666)
    // becomes null.
    try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
      grid(cs, 72, 700, 80, 2, 2, 20);
      grid(cs, 300, 700, 80, 2, 2, 20);
      text(cs, 10, 76, 686, "Code");
      text(cs, 10, 156, 686, "City");
      text(cs, 10, 76, 666, "LI");
      text(cs, 10, 156, 666, "Lima");
      text(cs, 10, 304, 686, "Code");
      text(cs, 10, 384, 686, "Port");
      text(cs, 10, 384, 666, "Callao");
    }

    assertEquals("[{\"data\":[[\"Code\",\"City\"],[\"LI\",\"Lima\"],[\"Code\",\"Port\"],"
        + "[null,\"Callao\"]],\"type\":\"texttable\"}]\n", sections(run(doc)));
  }

  @Test
  void tablesOfOtherWidthsAreNotMerged() throws IOException {
    PDDocument doc = new PDDocument();
    // One row of two cells sits 100 points above one row of three cells. Because their column
    // counts differ, each stays its own texttable section.
    try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
      grid(cs, 72, 700, 80, 2, 1, 20);
      grid(cs, 72, 600, 80, 3, 1, 20);
      text(cs, 10, 76, 686, "A");
      text(cs, 10, 156, 686, "B");
      text(cs, 10, 76, 586, "C");
      text(cs, 10, 156, 586, "D");
      text(cs, 10, 236, 586, "E");
    }

    assertEquals("[{\"data\":[[\"A\",\"B\"]],\"type\":\"texttable\"}]\n"
        + "[{\"data\":[[\"C\",\"D\",\"E\"]],\"type\":\"texttable\"}]\n", sections(run(doc)));
  }

  @Test
  void alignedColumnsWithoutLinesBecomeTextTable() throws IOException {
    PDDocument doc = new PDDocument();
    // No lines are drawn here. Four rows of three words, with columns 150 points apart and rows 16
    // apart, must still be read as a table below the 11-point heading.
    try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
      text(cs, 11, 72, 730, "Staff");
      String[][] cells = {{"Name", "Age", "City"}, {"Ann", "31", "Oslo"}, {"Bob", "45", "Rome"},
          {"Cid", "27", "Lyon"}};
      for (int r = 0; r < 4; r++) {
        for (int c = 0; c < 3; c++) {
          text(cs, 11, 72 + c * 150, 700 - r * 16, cells[r][c]);
        }
      }
    }

    assertEquals("[{\"fontsize\":11,\"text\":\"Staff\",\"type\":\"text\"}]\n"
        + "[{\"data\":[[\"Name\",\"Age\",\"City\"],[\"Ann\",\"31\",\"Oslo\"],"
        + "[\"Bob\",\"45\",\"Rome\"],[\"Cid\",\"27\",\"Lyon\"]],\"type\":\"texttable\"}]\n",
        sections(run(doc)));
  }

  @Test
  void imageBecomesPngImageContent() throws IOException {
    PDDocument doc = new PDDocument();
    BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    image.setRGB(3, 4, 0xff0000);
    try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
      // The 40 by 30 pixel image is drawn at 80 by 60 points, with a caption 15 points below it.
      cs.drawImage(LosslessFactory.createFromImage(doc, image), 100, 500, 80, 60);
      text(cs, 10, 100, 485, "Figure 1");
    }

    JsonNode json = run(doc);
    JsonNode content = json.at("/pages/0/sections/0/content/0");

    assertEquals("image", content.get("type").asText());
    // Width and height give the image's pixel size, not the size it is drawn at.
    assertEquals(40, content.get("width").asInt());
    assertEquals(30, content.get("height").asInt());
    String data = content.get("image").asText();
    assertTrue(data.startsWith("data:image/png;base64,iVBORw0KGgo"), data);
    // The caption is expected in its own second section, after the image.
    assertEquals("Figure 1", json.at("/pages/0/sections/1/content/0/text").asText());
  }

  @Test
  void wrongInputIsRefused() throws Exception {
    // Starts the main class in a new JVM with the same Java home and class path and no arguments.
    // It must exit with status 1 and print the usage line on standard error.
    Process process = new ProcessBuilder(
        new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
        System.getProperty("java.class.path"), Application.class.getName()).start();
    assertEquals(1, process.waitFor());
    assertEquals("Usage <filename>",
        new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).trim());

    // A .txt name with an empty stream must raise UnsupportedOperationException with this exact
    // message.
    UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class,
        () -> Application.toJSON("notes.txt", new ByteArrayInputStream(new byte[0])));
    assertEquals("Unsupported file format", e.getMessage());
  }
}
