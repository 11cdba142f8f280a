/*
 * Checks that one manager is non-null, using expression as the error label, then begins a
 * transaction on a second manager, which may be a different object.
 */
package app.checkout.di;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTransactionHelper {

  public static FragmentTransaction createTransaction(FragmentManager checkedManager, String expression, FragmentManager fragmentManager) {

    Intrinsics.checkNotNullExpressionValue(checkedManager, expression);
    return fragmentManager.beginTransaction();
  }
}
