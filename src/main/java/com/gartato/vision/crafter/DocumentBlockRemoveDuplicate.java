/*
 * Removes from a list each rectangle whose corners, truncated to int, come close to those of a
 * rectangle met earlier in the list. generateRemoveKeys turns a rectangle into one string for
 * every corner combination within plus or minus delta. apply walks the list in order and drops an
 * element when any of its keys was already recorded. The list is changed in place through its
 * iterator and then returned, so it must be mutable.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class DocumentBlockRemoveDuplicate
    implements Function<List<DocumentBlockRectangle>, List<DocumentBlockRectangle>> {

  private int delta;

  public DocumentBlockRemoveDuplicate(final int deltarect) {
    delta = deltarect;
  }

  @Override
  public List<DocumentBlockRectangle> apply(final List<DocumentBlockRectangle> list) {
    Set<String> keys = new HashSet<>();

    for (Iterator<DocumentBlockRectangle> i = list.iterator(); i.hasNext();) {
      DocumentBlockRectangle rect = i.next();
      Collection<String> removeKeys = generateRemoveKeys(rect);

      if (removeKeys.stream().anyMatch(keys::contains)) {
        i.remove();
      }

      // Keys are recorded even for a dropped element, so a chain of rectangles, each close to the
      // one before it, shrinks to its first member.
      keys.addAll(removeKeys);
    }

    return list;
  }

  Collection<String> generateRemoveKeys(final DocumentBlockRectangle r) {
    int x1 = (int) r.getLowerLeftX();
    int y1 = (int) r.getLowerLeftY();
    int x2 = (int) r.getUpperRightX();
    int y2 = (int) r.getUpperRightY();

    Collection<String> list = new HashSet<>();

    // With delta 1 each coordinate takes three values, giving 3^4 = 81 keys. Two rectangles share
    // a key when each truncated coordinate differs by at most 2; for example, x1 values of 10 and
    // 12 both yield 11.
    for (int i = -delta; i <= delta; i++) {
      for (int j = -delta; j <= delta; j++) {
        for (int k = -delta; k <= delta; k++) {
          for (int l = -delta; l <= delta; l++) {
            list.add((x1 + i) + "_" + (y1 + j) + "_" + (x2 + k) + "_" + (y2 + l));
          }
        }
      }
    }

    return list;
  }
}
