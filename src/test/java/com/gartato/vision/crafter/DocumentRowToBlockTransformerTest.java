/*
 * Checks how a row rectangle is cut by ruled lines, comparing the string form of the resulting
 * blocks.
 */
package com.gartato.vision.crafter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DocumentRowToBlockTransformerTest {

  private static String split(final DocumentBlockRectangle row,
      final List<DocumentBlockRectangle> lines) {
    return new DocumentRowToBlockTransformer(row).apply(lines).toString();
  }

  @Test
  void rowIsSplitAtLinesThatSpanIt() {
    // Full-height lines at X 100 and 200 cut the row, right piece first, each piece starting 1
    // past a line; the short line at 150 cuts nothing.
    assertEquals("[[201.0,0.0,300.0,20.0], [101.0,0.0,200.0,20.0], [0.0,0.0,100.0,20.0]]",
        split(new DocumentBlock(0f, 0f, 300f, 20f), Arrays.asList(
            new DocumentBlock(200f, 0f, 200f, 20f), new DocumentBlock(100f, 0f, 100f, 20f),
            new DocumentBlock(150f, 0f, 150f, 10f))));

    // The full-width line at Y 20 cuts, upper piece first; the half-width one at Y 30 does not.
    assertEquals("[[0.0,21.0,100.0,40.0], [0.0,0.0,100.0,20.0]]",
        split(new DocumentBlock(0f, 0f, 100f, 40f), Arrays.asList(
            new DocumentBlock(0f, 20f, 100f, 20f), new DocumentBlock(0f, 30f, 50f, 30f))));
  }

  @Test
  void blockThatALineCannotSplitIsKept() {
    // A line outside the block leaves it whole, within five seconds.
    assertEquals("[[101.0,0.0,102.0,20.0]]", assertTimeoutPreemptively(Duration.ofSeconds(5),
        () -> split(new DocumentBlock(101f, 0f, 102f, 20f),
            Arrays.asList(new DocumentBlock(100f, 0f, 100f, 20f)))));

    // So does a line on its right edge.
    assertEquals("[[0.0,0.0,1.5,20.0]]", split(new DocumentBlock(0f, 0f, 1.5f, 20f),
        Arrays.asList(new DocumentBlock(1.5f, 0f, 1.5f, 20f))));
  }
}
