package app.checkout.di;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTransactionHelper {

  public static BackStackRecord createTransaction(FragmentManager fragment, String message, FragmentManager fragmentManager) {

    Intrinsics.checkNotNullExpressionValue(fragment, message);
    return new BackStackRecord(fragmentManager);
  }
}
