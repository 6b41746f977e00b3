package com.gartato.vision.crafter;

import java.util.Collection;

/**
 * {@link Collection} helpers.
 */
public final class CollectionUtils {

  /** constructor. */
  private CollectionUtils() {

  }

  /**
   * Is the {@link Collection} not empty and every element an instance of type.
   *
   * @param c {@link Collection}
   * @param type {@link Class}
   * @return boolean
   */
  public static boolean isType(final Collection<?> c, final Class<?> type) {
    return !c.isEmpty() && c.stream().allMatch(type::isInstance);
  }
}
