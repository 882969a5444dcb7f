#!/bin/bash
# Compiles every file of src/main/java and stubs/ (the out-of-build list ignored) against the
# build's class path and prints the error count per folder and in all.
# Usage: build/errors.sh [depth]   (folder depth of the per-folder count, 2 by default)
cd "$(dirname "$0")/.." || exit 1
depth=${1:-2}
out=target/errors
mkdir -p $out
mvn -B -q generate-sources dependency:build-classpath -Dmdep.outputFile=$out/cp.txt >$out/mvn.log 2>&1 || { cat $out/mvn.log; exit 1; }
find src/main/java stubs target/r-src -name '*.java' > $out/files.txt
rm -rf $out/classes; mkdir -p $out/classes
javac -J-Xmx4g -d $out/classes -cp "target/classes:$(cat $out/cp.txt)" -sourcepath "" -proc:none -nowarn \
  -encoding UTF-8 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -XDshould-stop.ifNoError=FLOW \
  @$out/files.txt > $out/javac.log 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error:' $out/javac.log | sed -E 's#^(src/main/java/|stubs/|target/r-src/)##; s#:[0-9]+: error:.*##' \
  | awk -F/ -v d="$depth" '{n=NF-1; if (n>d) n=d; s=$1; for(i=2;i<=n;i++) s=s"/"$i; if (n==0) s="(root)"; c[s]++; t++} END {for (k in c) printf "%6d %s\n", c[k], k; printf "%6d total\n", t}' | sort -k2
