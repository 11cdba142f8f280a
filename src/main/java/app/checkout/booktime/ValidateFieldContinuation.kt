package app.checkout.booktime
