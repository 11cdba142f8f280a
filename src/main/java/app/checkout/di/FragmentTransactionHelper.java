package app.checkout.di;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTransactionHelper {

  public static FragmentTransaction createTransaction(FragmentManager fragment, String message, FragmentManager fragmentManager) {

    Intrinsics.checkNotNullExpressionValue(fragment, message);
    return fragmentManager.beginTransaction();
  }
}
